/*
 * Carries the hex string a caller wants written to the device.
 */
package uts.sdk.modules.mxlBle

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

class MxlBleWriteOptions (hex: String) : UTSObject() {
	@JsonNotNull
	public var hex: String;
init {
	this.hex = hex
}
}
