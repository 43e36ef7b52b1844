/*
 * Serves as a no-argument callback that forwards the captured open flag and visibility ref to
 * genCloseFn.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.Ref

internal class CloseFunction(private val opened: kotlin.jvm.internal.Ref.BooleanRef, private val cameraVisible: Ref<Boolean>): () -> Unit {
    override fun invoke() {
        return GenUniModulesTuiCameraComponentsTCameraTCamera.genCloseFn(opened, cameraVisible)
    }
}
