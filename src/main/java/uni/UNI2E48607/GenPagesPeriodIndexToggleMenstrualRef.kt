/*
 * Exposes gen_toggleMenstrual_fn of a bound GenPagesPeriodIndex as a no-argument function value
 * that forwards each call to that page.
 */
package uni.UNI2E48607

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GenPagesPeriodIndexToggleMenstrualRef(obj: Any?) : Function0<Any?>, FunctionReferenceImpl(0, obj, GenPagesPeriodIndex::class.java, "gen_toggleMenstrual_fn", "gen_toggleMenstrual_fn()V", 0) {
    override operator fun invoke() {
        (receiver as GenPagesPeriodIndex).gen_toggleMenstrual_fn()
    }
}
