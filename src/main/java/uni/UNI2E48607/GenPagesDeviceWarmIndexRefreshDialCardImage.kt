/*
 * Adapts gen_refreshDialCardImage_fn into a Function0 that calls it on the held page on every
 * invoke.
 */
package uni.UNI2E48607

internal class GenPagesDeviceWarmIndexRefreshDialCardImage (
        private val receiver: GenPagesDeviceWarmIndex,
) : Function0<Unit> {
    override fun invoke() {
        return this.receiver.gen_refreshDialCardImage_fn()
    }
}
