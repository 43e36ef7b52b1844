/*
 * Returns genGetMaxZoomValueFn's result for the captured mutable holder, computed anew on every
 * call.
 */
package uni.UNI2E48607

internal class GetMaxZoomValueFunction(private val maxZoom: kotlin.jvm.internal.Ref.ObjectRef<Number>): () -> Number {
    override fun invoke(): Number {
        return GenUniModulesTuiCameraComponentsTCameraTCamera.genGetMaxZoomValueFn(maxZoom)
    }
}
