/*
 * Exposes gen_openSetting_fn as a Function0 bound to one page receiver.
 */
package uni.UNI2E48607

internal class GenPagesDeviceWarmIndexOpenSetting (
        private val receiver: GenPagesDeviceWarmIndex,
) : Function0<Unit> {
    override fun invoke() {
        return this.receiver.gen_openSetting_fn()
    }
}
