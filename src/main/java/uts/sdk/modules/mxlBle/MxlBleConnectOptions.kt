/*
 * Pairs the target device with an onComplete callback. MxlGattCallback reads device.deviceId for
 * each result and passes these options to completeConnect.
 */
package uts.sdk.modules.mxlBle

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

class MxlBleConnectOptions (device: MxlBleDevice,onComplete: (result: MxlBleResult) -> Unit) : UTSObject() {
	@JsonNotNull
	public var device: MxlBleDevice;

	public var onComplete: (result: MxlBleResult) -> Unit;
init {
	this.device = device
	this.onComplete = onComplete
}
}
