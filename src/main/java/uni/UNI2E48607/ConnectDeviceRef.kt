/*
 * Exposes the page's connect step as a function value that forwards one device.
 */
package uni.UNI2E48607

import uts.sdk.modules.mxlBle.MxlBleDevice

internal class ConnectDeviceRef(private val page: GenPagesDeviceSearch) : Function1<MxlBleDevice, Unit> {
    override fun invoke(device: MxlBleDevice): Unit {
        return page.gen_connectDevice_fn(device)
    }
}
