/*
 * Wraps the page as a function of one picker change event, and each call hands that same event to
 * the page's gen_onGenderChange_fn.
 */
package uni.UNI2E48607

import uts.sdk.modules.DCloudUniPicker.UniPickerChangeEvent

internal class GenPagesDeviceCupAiWaterGenderChange(
    private val receiver: GenPagesDeviceCupAiWater
) : (UniPickerChangeEvent) -> Unit {
    override fun invoke(event: UniPickerChangeEvent) {
        receiver.gen_onGenderChange_fn(event)
    }
}
