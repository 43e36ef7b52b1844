/*
 * Error-event listener that forwards each UniCameraErrorEvent to genOnCameraErrorEventFn, together
 * with the captured open flag and component instance, and returns Unit.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.ComponentInternalInstance
import uts.sdk.modules.DCloudUniCamera.UniCameraErrorEvent

internal class OnCameraErrorEventFunction(private val opened: kotlin.jvm.internal.Ref.BooleanRef, private val instance: ComponentInternalInstance): (UniCameraErrorEvent) -> Unit {
    override fun invoke(event: UniCameraErrorEvent) {
        return GenUniModulesTuiCameraComponentsTCameraTCamera.genOnCameraErrorEventFn(opened, instance, event)
    }
}
