/*
 * Exposes the page's Bluetooth adapter opening as a no-argument function value.
 */
package uni.UNI2E48607

internal class OpenBluetoothAdapterRef(private val page: GenPagesDeviceSearch) : Function0<Unit> {
    override fun invoke(): Unit {
        return page.gen_openBluetoothAdapter_fn()
    }
}
