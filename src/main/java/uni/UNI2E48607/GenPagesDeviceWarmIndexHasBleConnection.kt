/*
 * Adapts gen_hasBleConnection_fn into a Function0 that returns the page's Boolean result directly.
 */
package uni.UNI2E48607

internal class GenPagesDeviceWarmIndexHasBleConnection (
        private val receiver: GenPagesDeviceWarmIndex,
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        return this.receiver.gen_hasBleConnection_fn()
    }
}
