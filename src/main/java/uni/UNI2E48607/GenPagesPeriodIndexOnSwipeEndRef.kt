/*
 * Wraps gen_onSwipeEnd_fn of a bound GenPagesPeriodIndex as a function taking a UniTouchEvent,
 * forwarding each touch event to that page unchanged.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.runtime.UniTouchEvent
import kotlin.jvm.internal.FunctionReferenceImpl

internal class GenPagesPeriodIndexOnSwipeEndRef(obj: Any?) : Function1<UniTouchEvent, Any?>, FunctionReferenceImpl(1, obj, GenPagesPeriodIndex::class.java, "gen_onSwipeEnd_fn", "gen_onSwipeEnd_fn(Lio/dcloud/uniapp/runtime/UniTouchEvent;)V", 0) {
    override operator fun invoke(event: UniTouchEvent) {
        (receiver as GenPagesPeriodIndex).gen_onSwipeEnd_fn(event)
    }
}
