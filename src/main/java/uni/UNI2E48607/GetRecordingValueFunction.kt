/*
 * Returns genGetRecordingValueFn's result for the captured recording ref, computed anew on every
 * call.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.Ref

internal class GetRecordingValueFunction(private val recording: Ref<Boolean>): () -> Boolean {
    override fun invoke(): Boolean {
        return GenUniModulesTuiCameraComponentsTCameraTCamera.genGetRecordingValueFn(recording)
    }
}
