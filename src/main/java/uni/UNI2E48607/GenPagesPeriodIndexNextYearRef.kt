/*
 * Exposes gen_nextYear_fn of a bound GenPagesPeriodIndex as a no-argument function forwarding each
 * call to that page.
 */
package uni.UNI2E48607

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GenPagesPeriodIndexNextYearRef(obj: Any?) : Function0<Any?>, FunctionReferenceImpl(0, obj, GenPagesPeriodIndex::class.java, "gen_nextYear_fn", "gen_nextYear_fn()V", 0) {
    override operator fun invoke() {
        (receiver as GenPagesPeriodIndex).gen_nextYear_fn()
    }
}
