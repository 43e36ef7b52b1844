/*
 * Wraps gen_onMenstrualDayChange_fn of a bound GenPagesPeriodIndex as a one-argument function;
 * each UniPickerChangeEvent passed in goes unchanged to that method, and the call returns Unit.
 */
package uni.UNI2E48607

import kotlin.jvm.internal.FunctionReferenceImpl
import uts.sdk.modules.DCloudUniPicker.UniPickerChangeEvent

internal class GenPagesPeriodIndexOnMenstrualDayChangeRef(obj: Any?) : Function1<UniPickerChangeEvent, Any?>, FunctionReferenceImpl(1, obj, GenPagesPeriodIndex::class.java, "gen_onMenstrualDayChange_fn", "gen_onMenstrualDayChange_fn(Luts/sdk/modules/DCloudUniPicker/UniPickerChangeEvent;)V", 0) {
    override operator fun invoke(event: UniPickerChangeEvent) {
        (receiver as GenPagesPeriodIndex).gen_onMenstrualDayChange_fn(event)
    }
}
