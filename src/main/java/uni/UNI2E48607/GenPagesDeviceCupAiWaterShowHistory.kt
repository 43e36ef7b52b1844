/*
 * Wraps the page as a function of one WaterAdviceRecord, and each call passes that record to
 * gen_showHistory_fn.
 */
package uni.UNI2E48607

internal class GenPagesDeviceCupAiWaterShowHistory(
    private val receiver: GenPagesDeviceCupAiWater
) : (WaterAdviceRecord) -> Unit {
    override fun invoke(record: WaterAdviceRecord) {
        receiver.gen_showHistory_fn(record)
    }
}
