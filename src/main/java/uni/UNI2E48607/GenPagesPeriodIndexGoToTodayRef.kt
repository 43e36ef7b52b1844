/*
 * Wraps gen_goToToday_fn of a bound GenPagesPeriodIndex as a no-argument function that forwards
 * each call to that page instance.
 */
package uni.UNI2E48607

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GenPagesPeriodIndexGoToTodayRef(obj: Any?) : Function0<Any?>, FunctionReferenceImpl(0, obj, GenPagesPeriodIndex::class.java, "gen_goToToday_fn", "gen_goToToday_fn()V", 0) {
    override operator fun invoke() {
        (receiver as GenPagesPeriodIndex).gen_goToToday_fn()
    }
}
