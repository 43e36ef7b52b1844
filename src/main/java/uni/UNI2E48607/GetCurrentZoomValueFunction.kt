/*
 * Returns whatever genGetCurrentZoomValueFn yields for the captured mutable zoom holder, evaluated
 * afresh on each call.
 */
package uni.UNI2E48607

internal class GetCurrentZoomValueFunction(private val currentZoom: kotlin.jvm.internal.Ref.ObjectRef<Number>): () -> Number {
    override fun invoke(): Number {
        return GenUniModulesTuiCameraComponentsTCameraTCamera.genGetCurrentZoomValueFn(currentZoom)
    }
}
