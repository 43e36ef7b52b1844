/*
 * Binds gen_closePage_fn on a GenPagesPeriodIndex as a no-argument function; a receiver of any
 * other type makes the cast fail.
 */
package uni.UNI2E48607

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GenPagesPeriodIndexClosePageRef(obj: Any?) : Function0<Any?>, FunctionReferenceImpl(0, obj, GenPagesPeriodIndex::class.java, "gen_closePage_fn", "gen_closePage_fn()V", 0) {
    override operator fun invoke() {
        (receiver as GenPagesPeriodIndex).gen_closePage_fn()
    }
}
