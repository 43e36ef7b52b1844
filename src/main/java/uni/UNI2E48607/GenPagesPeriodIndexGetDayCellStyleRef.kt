/*
 * Binds gen_getDayCellStyle_fn on a GenPagesPeriodIndex as a PeriodDay-to-value function; invoke
 * returns that method's result for the given day unchanged.
 */
package uni.UNI2E48607

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GenPagesPeriodIndexGetDayCellStyleRef(obj: Any?) : Function1<PeriodDay, Any?>, FunctionReferenceImpl(1, obj, GenPagesPeriodIndex::class.java, "gen_getDayCellStyle_fn", "gen_getDayCellStyle_fn(Luni/UNI2E48607/PeriodDay;)Ljava/lang/Object;", 0) {
    override operator fun invoke(day: PeriodDay): Any? {
        return (receiver as GenPagesPeriodIndex).gen_getDayCellStyle_fn(day)
    }
}
