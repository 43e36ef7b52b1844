/*
 * Binds gen_onRoundChange_fn on a GenPagesPeriodIndex as a one-argument function value that takes
 * a UniPickerChangeEvent, forwards it to that page and returns Unit.
 */
package uni.UNI2E48607

import kotlin.jvm.internal.FunctionReferenceImpl
import uts.sdk.modules.DCloudUniPicker.UniPickerChangeEvent

internal class GenPagesPeriodIndexOnRoundChangeRef(obj: Any?) : Function1<UniPickerChangeEvent, Any?>, FunctionReferenceImpl(1, obj, GenPagesPeriodIndex::class.java, "gen_onRoundChange_fn", "gen_onRoundChange_fn(Luts/sdk/modules/DCloudUniPicker/UniPickerChangeEvent;)V", 0) {
    override operator fun invoke(event: UniPickerChangeEvent) {
        (receiver as GenPagesPeriodIndex).gen_onRoundChange_fn(event)
    }
}
