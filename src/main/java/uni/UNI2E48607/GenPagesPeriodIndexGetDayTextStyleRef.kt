/*
 * Turns gen_getDayTextStyle_fn of a bound GenPagesPeriodIndex into a one-argument function; each
 * call passes the PeriodDay through and hands back the page's returned value.
 */
package uni.UNI2E48607

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GenPagesPeriodIndexGetDayTextStyleRef(obj: Any?) : Function1<PeriodDay, Any?>, FunctionReferenceImpl(1, obj, GenPagesPeriodIndex::class.java, "gen_getDayTextStyle_fn", "gen_getDayTextStyle_fn(Luni/UNI2E48607/PeriodDay;)Ljava/lang/Object;", 0) {
    override operator fun invoke(day: PeriodDay): Any? {
        return (receiver as GenPagesPeriodIndex).gen_getDayTextStyle_fn(day)
    }
}
