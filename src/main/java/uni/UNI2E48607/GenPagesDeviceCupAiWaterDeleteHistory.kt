/*
 * Wraps the page as a one-string function, and each call passes that string to
 * gen_deleteHistory_fn.
 */
package uni.UNI2E48607

internal class GenPagesDeviceCupAiWaterDeleteHistory(
    private val receiver: GenPagesDeviceCupAiWater
) : (String) -> Unit {
    override fun invoke(id: String) {
        receiver.gen_deleteHistory_fn(id)
    }
}
