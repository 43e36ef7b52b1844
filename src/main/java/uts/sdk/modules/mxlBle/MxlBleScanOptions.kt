/*
 * Configures a scan with a scanTime, a name filter checked by isTargetDeviceName, a callback for
 * each device found, and onComplete, which MxlScanCallback calls with an empty deviceId on
 * failure.
 */
package uts.sdk.modules.mxlBle

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

class MxlBleScanOptions (scanTime: Number,nameFilter: String,onDeviceFound: (device: MxlBleDevice) -> Unit,onComplete: (result: MxlBleResult) -> Unit) : UTSObject() {
	@JsonNotNull
	public var scanTime: Number;

	@JsonNotNull
	public var nameFilter: String;

	public var onDeviceFound: (device: MxlBleDevice) -> Unit;

	public var onComplete: (result: MxlBleResult) -> Unit;
init {
	this.scanTime = scanTime
	this.nameFilter = nameFilter
	this.onDeviceFound = onDeviceFound
	this.onComplete = onComplete
}
}
