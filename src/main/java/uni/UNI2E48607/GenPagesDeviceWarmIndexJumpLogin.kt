/*
 * Exposes gen_jumpLogin_fn as a Function0 that calls it on the held page.
 */
package uni.UNI2E48607

internal class GenPagesDeviceWarmIndexJumpLogin (
        private val receiver: GenPagesDeviceWarmIndex,
) : Function0<Unit> {
    override fun invoke() {
        return this.receiver.gen_jumpLogin_fn()
    }
}
