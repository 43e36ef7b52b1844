/*
 * Adapts the page's gen_auntieCycle_fn into a no-argument Function0 bound to one receiver.
 */
package uni.UNI2E48607

internal class GenPagesDeviceWarmIndexAuntieCycle (
        private val receiver: GenPagesDeviceWarmIndex,
) : Function0<Unit> {
    override fun invoke() {
        return this.receiver.gen_auntieCycle_fn()
    }
}
