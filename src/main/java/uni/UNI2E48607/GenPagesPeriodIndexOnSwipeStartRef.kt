/*
 * Binds gen_onSwipeStart_fn on a GenPagesPeriodIndex as a one-argument function; each
 * UniTouchEvent passed to invoke is handed straight to that page method.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.runtime.UniTouchEvent
import kotlin.jvm.internal.FunctionReferenceImpl

internal class GenPagesPeriodIndexOnSwipeStartRef(obj: Any?) : Function1<UniTouchEvent, Any?>, FunctionReferenceImpl(1, obj, GenPagesPeriodIndex::class.java, "gen_onSwipeStart_fn", "gen_onSwipeStart_fn(Lio/dcloud/uniapp/runtime/UniTouchEvent;)V", 0) {
    override operator fun invoke(event: UniTouchEvent) {
        (receiver as GenPagesPeriodIndex).gen_onSwipeStart_fn(event)
    }
}
