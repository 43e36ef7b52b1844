/*
 * Wraps gen_updateDateType_fn of a bound GenPagesPeriodIndex as a no-argument function; invoking
 * it casts the stored receiver and runs that method.
 */
package uni.UNI2E48607

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GenPagesPeriodIndexUpdateDateTypeRef(obj: Any?) : Function0<Any?>, FunctionReferenceImpl(0, obj, GenPagesPeriodIndex::class.java, "gen_updateDateType_fn", "gen_updateDateType_fn()V", 0) {
    override operator fun invoke() {
        (receiver as GenPagesPeriodIndex).gen_updateDateType_fn()
    }
}
