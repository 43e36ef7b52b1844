/*
 * Binds gen_saveData_fn on a GenPagesPeriodIndex as a no-argument function; invoking it runs that
 * method and returns Unit.
 */
package uni.UNI2E48607

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GenPagesPeriodIndexSaveDataRef(obj: Any?) : Function0<Any?>, FunctionReferenceImpl(0, obj, GenPagesPeriodIndex::class.java, "gen_saveData_fn", "gen_saveData_fn()V", 0) {
    override operator fun invoke() {
        (receiver as GenPagesPeriodIndex).gen_saveData_fn()
    }
}
