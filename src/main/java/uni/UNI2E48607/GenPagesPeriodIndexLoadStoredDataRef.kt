/*
 * Binds gen_loadStoredData_fn on a GenPagesPeriodIndex as a no-argument function; calling it casts
 * the stored receiver and runs that method.
 */
package uni.UNI2E48607

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GenPagesPeriodIndexLoadStoredDataRef(obj: Any?) : Function0<Any?>, FunctionReferenceImpl(0, obj, GenPagesPeriodIndex::class.java, "gen_loadStoredData_fn", "gen_loadStoredData_fn()V", 0) {
    override operator fun invoke() {
        (receiver as GenPagesPeriodIndex).gen_loadStoredData_fn()
    }
}
