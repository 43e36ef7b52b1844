/*
 * Wraps gen_prevYear_fn of a bound GenPagesPeriodIndex as a no-argument function forwarding each
 * call to it.
 */
package uni.UNI2E48607

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GenPagesPeriodIndexPrevYearRef(obj: Any?) : Function0<Any?>, FunctionReferenceImpl(0, obj, GenPagesPeriodIndex::class.java, "gen_prevYear_fn", "gen_prevYear_fn()V", 0) {
    override operator fun invoke() {
        (receiver as GenPagesPeriodIndex).gen_prevYear_fn()
    }
}
