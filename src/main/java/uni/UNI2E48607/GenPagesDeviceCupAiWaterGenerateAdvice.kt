/*
 * Wraps the page as a no-argument function, and each call runs gen_generateAdvice_fn.
 */
package uni.UNI2E48607

internal class GenPagesDeviceCupAiWaterGenerateAdvice(
    private val receiver: GenPagesDeviceCupAiWater
) : () -> Unit {
    override fun invoke() {
        receiver.gen_generateAdvice_fn()
    }
}
