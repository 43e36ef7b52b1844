/*
 * Returns genGetRemainValueFn's result for the captured remain ref, computed anew on every call.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.Ref

internal class GetRemainValueFunction(private val remain: Ref<Number>): () -> Number {
    override fun invoke(): Number {
        return GenUniModulesTuiCameraComponentsTCameraTCamera.genGetRemainValueFn(remain)
    }
}
