/*
 * Exposes gen_prevMonth_fn of a bound GenPagesPeriodIndex as a no-argument function value that
 * forwards each call to that page.
 */
package uni.UNI2E48607

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GenPagesPeriodIndexPrevMonthRef(obj: Any?) : Function0<Any?>, FunctionReferenceImpl(0, obj, GenPagesPeriodIndex::class.java, "gen_prevMonth_fn", "gen_prevMonth_fn()V", 0) {
    override operator fun invoke() {
        (receiver as GenPagesPeriodIndex).gen_prevMonth_fn()
    }
}
