/*
 * Wraps the page as a no-argument function, and each call runs gen_openHistory_fn.
 */
package uni.UNI2E48607

internal class GenPagesDeviceCupAiWaterOpenHistory(
    private val receiver: GenPagesDeviceCupAiWater
) : () -> Unit {
    override fun invoke() {
        receiver.gen_openHistory_fn()
    }
}
