/*
 * Exposes the page's connect-after-ready step as a function value; device and retry pass through
 * unchanged.
 */
package uni.UNI2E48607

import uts.sdk.modules.mxlBle.MxlBleDevice

internal class ConnectAfterReadyRef(private val page: GenPagesDeviceSearch) : Function2<MxlBleDevice, Number, Unit> {
    override fun invoke(device: MxlBleDevice, retry: Number): Unit {
        return page.gen_connectAfterReady_fn(device, retry)
    }
}
