/*
 * Records the service id and the write and notify characteristic ids found on a connected device.
 * onServicesDiscovered stores it as currentProfile and returns it in a successful MxlBleResult.
 */
package uts.sdk.modules.mxlBle

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

class MxlBleGattProfile (deviceId: String,serviceId: String,writeCharacteristicId: String,notifyCharacteristicId: String) : UTSObject() {
	@JsonNotNull
	public var deviceId: String;

	@JsonNotNull
	public var serviceId: String;

	@JsonNotNull
	public var writeCharacteristicId: String;

	@JsonNotNull
	public var notifyCharacteristicId: String;
init {
	this.deviceId = deviceId
	this.serviceId = serviceId
	this.writeCharacteristicId = writeCharacteristicId
	this.notifyCharacteristicId = notifyCharacteristicId
}
}
