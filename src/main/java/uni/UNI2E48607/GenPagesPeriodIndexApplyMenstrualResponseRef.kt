/*
 * Binds gen_applyMenstrualResponse_fn on a given GenPagesPeriodIndex as a one-argument function
 * value, so callers can pass a MenstrualApiResult handler around and invoke it later.
 */
package uni.UNI2E48607

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GenPagesPeriodIndexApplyMenstrualResponseRef(obj: Any?) : Function1<MenstrualApiResult, Any?>, FunctionReferenceImpl(1, obj, GenPagesPeriodIndex::class.java, "gen_applyMenstrualResponse_fn", "gen_applyMenstrualResponse_fn(Luni/UNI2E48607/MenstrualApiResult;)V", 0) {
    override operator fun invoke(result: MenstrualApiResult) {
        (receiver as GenPagesPeriodIndex).gen_applyMenstrualResponse_fn(result)
    }
}
