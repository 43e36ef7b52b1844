/*
 * Exposes gen_onDeviceImageError_fn as a Function0 that calls it on the held page.
 */
package uni.UNI2E48607

internal class GenPagesDeviceWarmIndexOnDeviceImageError (
        private val receiver: GenPagesDeviceWarmIndex,
) : Function0<Unit> {
    override fun invoke() {
        return this.receiver.gen_onDeviceImageError_fn()
    }
}
