/*
 * Init-done listener that hands each UniCameraInitDoneEvent to genOnCameraInitDoneFn along with
 * four captured values: the max-zoom holder, the open flag, the camera position ref and the
 * component instance.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.Ref
import uts.sdk.modules.DCloudUniCamera.UniCameraInitDoneEvent

internal class OnCameraInitDoneFunction(private val maxZoom: kotlin.jvm.internal.Ref.ObjectRef<Number>, private val opened: kotlin.jvm.internal.Ref.BooleanRef, private val cameraPosition: Ref<String>, private val instance: ComponentInternalInstance): (UniCameraInitDoneEvent) -> Unit {
    override fun invoke(event: UniCameraInitDoneEvent) {
        return GenUniModulesTuiCameraComponentsTCameraTCamera.genOnCameraInitDoneFn(maxZoom, opened, cameraPosition, instance, event)
    }
}
