/*
 * Binds gen_setMenstrual_fn on a GenPagesPeriodIndex as a function of one Boolean, passing the
 * enabled flag through unchanged and returning Unit.
 */
package uni.UNI2E48607

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GenPagesPeriodIndexSetMenstrualRef(obj: Any?) : Function1<Boolean, Any?>, FunctionReferenceImpl(1, obj, GenPagesPeriodIndex::class.java, "gen_setMenstrual_fn", "gen_setMenstrual_fn(Z)V", 0) {
    override operator fun invoke(enabled: Boolean) {
        (receiver as GenPagesPeriodIndex).gen_setMenstrual_fn(enabled)
    }
}
