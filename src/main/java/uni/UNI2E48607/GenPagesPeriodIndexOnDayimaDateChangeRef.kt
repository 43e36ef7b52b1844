/*
 * Binds gen_onDayimaDateChange_fn on a GenPagesPeriodIndex as a function taking a
 * UniPickerChangeEvent, so picker change events can reach that page method through a function
 * value.
 */
package uni.UNI2E48607

import kotlin.jvm.internal.FunctionReferenceImpl
import uts.sdk.modules.DCloudUniPicker.UniPickerChangeEvent

internal class GenPagesPeriodIndexOnDayimaDateChangeRef(obj: Any?) : Function1<UniPickerChangeEvent, Any?>, FunctionReferenceImpl(1, obj, GenPagesPeriodIndex::class.java, "gen_onDayimaDateChange_fn", "gen_onDayimaDateChange_fn(Luts/sdk/modules/DCloudUniPicker/UniPickerChangeEvent;)V", 0) {
    override operator fun invoke(event: UniPickerChangeEvent) {
        (receiver as GenPagesPeriodIndex).gen_onDayimaDateChange_fn(event)
    }
}
