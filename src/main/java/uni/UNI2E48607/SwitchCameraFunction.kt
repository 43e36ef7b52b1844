/*
 * A no-argument function object that hands the cameraPosition ref to genSwitchCameraFn.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.Ref

internal class SwitchCameraFunction(private val cameraPosition: Ref<String>): Function0<Unit> {
    override fun invoke() {
        return GenUniModulesTuiCameraComponentsTCameraTCamera.genSwitchCameraFn(cameraPosition)
    }
}
