/*
 * Wraps gen_sendBleCycleCommand_fn of a bound GenPagesPeriodIndex as a no-argument function; each
 * invoke casts the receiver and calls that method.
 */
package uni.UNI2E48607

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GenPagesPeriodIndexSendBleCycleCommandRef(obj: Any?) : Function0<Any?>, FunctionReferenceImpl(0, obj, GenPagesPeriodIndex::class.java, "gen_sendBleCycleCommand_fn", "gen_sendBleCycleCommand_fn()V", 0) {
    override operator fun invoke() {
        (receiver as GenPagesPeriodIndex).gen_sendBleCycleCommand_fn()
    }
}
