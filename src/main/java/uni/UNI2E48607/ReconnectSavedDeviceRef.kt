/*
 * Forwards a saved MxlDevice, not an MxlBleDevice, to the page's reconnect step.
 */
package uni.UNI2E48607

internal class ReconnectSavedDeviceRef(private val page: GenPagesDeviceSearch) : Function1<MxlDevice, Unit> {
    override fun invoke(device: MxlDevice): Unit {
        return page.gen_reconnectSavedDevice_fn(device)
    }
}
