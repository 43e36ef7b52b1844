/*
 * A no-argument function object passing the mutable opened box and the cameraVisible ref to
 * genOpenFn.
 */
package uni.UNI2E48607

import kotlin.jvm.internal.Ref

internal class OpenFunction(private val opened: Ref.BooleanRef, private val cameraVisible: io.dcloud.uniapp.vue.Ref<Boolean>): Function0<Unit> {
    override fun invoke() {
        return GenUniModulesTuiCameraComponentsTCameraTCamera.genOpenFn(opened, cameraVisible)
    }
}
