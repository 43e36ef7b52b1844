/*
 * Adapts gen_debounceSend_fn into a Function2 that passes the task and the delay through unchanged
 * and in that order.
 */
package uni.UNI2E48607

internal class GenPagesDeviceWarmIndexDebounceSend (
        private val receiver: GenPagesDeviceWarmIndex,
) : Function2<Function0<Unit>, Number, Unit> {
    override fun invoke(task: Function0<Unit>, delay: Number) {
        return this.receiver.gen_debounceSend_fn(task, delay)
    }
}
