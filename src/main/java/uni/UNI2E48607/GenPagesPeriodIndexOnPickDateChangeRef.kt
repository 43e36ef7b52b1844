/*
 * Turns gen_onPickDateChange_fn on a GenPagesPeriodIndex into a function of UniPickerChangeEvent;
 * invoke casts the stored receiver, which fails for any other type, then forwards the event.
 */
package uni.UNI2E48607

import kotlin.jvm.internal.FunctionReferenceImpl
import uts.sdk.modules.DCloudUniPicker.UniPickerChangeEvent

internal class GenPagesPeriodIndexOnPickDateChangeRef(obj: Any?) : Function1<UniPickerChangeEvent, Any?>, FunctionReferenceImpl(1, obj, GenPagesPeriodIndex::class.java, "gen_onPickDateChange_fn", "gen_onPickDateChange_fn(Luts/sdk/modules/DCloudUniPicker/UniPickerChangeEvent;)V", 0) {
    override operator fun invoke(event: UniPickerChangeEvent) {
        (receiver as GenPagesPeriodIndex).gen_onPickDateChange_fn(event)
    }
}
