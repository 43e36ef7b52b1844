/*
 * Wraps gen_nextMonth_fn of a bound GenPagesPeriodIndex as a no-argument function value that
 * forwards every call to that page.
 */
package uni.UNI2E48607

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GenPagesPeriodIndexNextMonthRef(obj: Any?) : Function0<Any?>, FunctionReferenceImpl(0, obj, GenPagesPeriodIndex::class.java, "gen_nextMonth_fn", "gen_nextMonth_fn()V", 0) {
    override operator fun invoke() {
        (receiver as GenPagesPeriodIndex).gen_nextMonth_fn()
    }
}
