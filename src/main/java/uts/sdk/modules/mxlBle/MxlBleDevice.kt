/*
 * Describes one scan hit. MxlScanCallback fills it from the Bluetooth address, the name (empty
 * when absent) and the rssi.
 */
package uts.sdk.modules.mxlBle

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

class MxlBleDevice (deviceId: String,name: String,rssi: Number) : UTSObject() {
	@JsonNotNull
	public var deviceId: String;

	@JsonNotNull
	public var name: String;

	@JsonNotNull
	public var rssi: Number;
init {
	this.deviceId = deviceId
	this.name = name
	this.rssi = rssi
}
}
