/*
 * Scan-code listener that forwards each UniCameraScanCodeEvent with the captured component
 * instance to genOnCameraScanCodeEventFn; it keeps no other state.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.ComponentInternalInstance
import uts.sdk.modules.DCloudUniCamera.UniCameraScanCodeEvent

internal class OnCameraScanCodeEventFunction(private val instance: ComponentInternalInstance): (UniCameraScanCodeEvent) -> Unit {
    override fun invoke(event: UniCameraScanCodeEvent) {
        return GenUniModulesTuiCameraComponentsTCameraTCamera.genOnCameraScanCodeEventFn(instance, event)
    }
}
