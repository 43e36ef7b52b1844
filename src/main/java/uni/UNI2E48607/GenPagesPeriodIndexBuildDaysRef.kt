/*
 * Wraps gen_buildDays_fn of the bound GenPagesPeriodIndex as a no-argument function; invoking it
 * casts the receiver and forwards the call.
 */
package uni.UNI2E48607

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GenPagesPeriodIndexBuildDaysRef(obj: Any?) : Function0<Any?>, FunctionReferenceImpl(0, obj, GenPagesPeriodIndex::class.java, "gen_buildDays_fn", "gen_buildDays_fn()V", 0) {
    override operator fun invoke() {
        (receiver as GenPagesPeriodIndex).gen_buildDays_fn()
    }
}
