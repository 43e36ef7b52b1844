/*
 * Exposes the page's add-or-update step as a function value taking one device.
 */
package uni.UNI2E48607

import uts.sdk.modules.mxlBle.MxlBleDevice

internal class AddOrUpdateDeviceRef(private val page: GenPagesDeviceSearch) : Function1<MxlBleDevice, Unit> {
    override fun invoke(device: MxlBleDevice): Unit {
        return page.gen_addOrUpdateDevice_fn(device)
    }
}
