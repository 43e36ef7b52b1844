package uts.sdk.modules.tuiCamera

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * Passed to fail and then to complete. errSubject is always "uni-camera"; errCode is 2003004 when
 * the camera is not open, 2003003 when a photo fails and 2003008 when recording fails to start or stop.
 */
class TuiCameraFail (errCode: Number,errSubject: String,errMsg: String) : UTSObject() {
	@JsonNotNull
	public var errCode: Number;

	@JsonNotNull
	public var errSubject: String;

	@JsonNotNull
	public var errMsg: String;
init {
	this.errCode = errCode
	this.errSubject = errSubject
	this.errMsg = errMsg
}
}
