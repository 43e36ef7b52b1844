/*
 * Carries one write request: its hex text, the raw bytes, a retry count and a sequence id, all
 * marked @JsonNotNull.
 */
package uts.sdk.modules.mxlBle

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

class BleWriteItem (hex: String,data: ByteArray,retryCount: Number,seqId: Number) : UTSObject() {
	@JsonNotNull
	public var hex: String;

	@JsonNotNull
	public var data: ByteArray;

	@JsonNotNull
	public var retryCount: Number;

	@JsonNotNull
	public var seqId: Number;
init {
	this.hex = hex
	this.data = data
	this.retryCount = retryCount
	this.seqId = seqId
}
}
