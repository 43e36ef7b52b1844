/*
 * Wraps a single callback that receives incoming data as a string.
 */
package uts.sdk.modules.mxlBle

import io.dcloud.uts.UTSObject

class MxlBleDataOptions (onData: (data: String) -> Unit) : UTSObject() {
	public var onData: (data: String) -> Unit;
init {
	this.onData = onData
}
}
