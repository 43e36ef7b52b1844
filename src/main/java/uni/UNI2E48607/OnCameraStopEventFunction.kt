/*
 * Wraps a camera-stop handler as a function object that forwards each UniCameraStopEvent, with the
 * opened flag box and component instance, to genOnCameraStopEventFn.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.ComponentInternalInstance
import kotlin.jvm.internal.Ref
import uts.sdk.modules.DCloudUniCamera.UniCameraStopEvent

internal class OnCameraStopEventFunction(private val opened: Ref.BooleanRef, private val ins: ComponentInternalInstance): Function1<UniCameraStopEvent, Unit> {
    override fun invoke(evt: UniCameraStopEvent) {
        return GenUniModulesTuiCameraComponentsTCameraTCamera.genOnCameraStopEventFn(opened, ins, evt)
    }
}
