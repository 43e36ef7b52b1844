/*
 * Exposes gen_calcMenstrualData_fn of a bound GenPagesPeriodIndex as a no-argument function value
 * whose call returns Unit after forwarding to the page.
 */
package uni.UNI2E48607

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GenPagesPeriodIndexCalcMenstrualDataRef(obj: Any?) : Function0<Any?>, FunctionReferenceImpl(0, obj, GenPagesPeriodIndex::class.java, "gen_calcMenstrualData_fn", "gen_calcMenstrualData_fn()V", 0) {
    override operator fun invoke() {
        (receiver as GenPagesPeriodIndex).gen_calcMenstrualData_fn()
    }
}
