/*
 * Holds a GenPagesPeriodIndex as receiver and exposes its gen_initCalendar_fn as a no-argument
 * function value returning Unit.
 */
package uni.UNI2E48607

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GenPagesPeriodIndexInitCalendarRef(obj: Any?) : Function0<Any?>, FunctionReferenceImpl(0, obj, GenPagesPeriodIndex::class.java, "gen_initCalendar_fn", "gen_initCalendar_fn()V", 0) {
    override operator fun invoke() {
        (receiver as GenPagesPeriodIndex).gen_initCalendar_fn()
    }
}
