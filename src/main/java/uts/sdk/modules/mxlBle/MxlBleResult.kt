/*
 * Reports the outcome of a scan or connect step. success defaults to false and profile to null;
 * MxlGattCallback sets profile only in its success result.
 */
package uts.sdk.modules.mxlBle

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

class MxlBleResult (success: Boolean = false,message: String,deviceId: String,profile: MxlBleGattProfile? = null) : UTSObject() {
	@JsonNotNull
	public var success: Boolean;

	@JsonNotNull
	public var message: String;

	@JsonNotNull
	public var deviceId: String;

	public var profile: MxlBleGattProfile?;
init {
	this.success = success
	this.message = message
	this.deviceId = deviceId
	this.profile = profile
}
}
