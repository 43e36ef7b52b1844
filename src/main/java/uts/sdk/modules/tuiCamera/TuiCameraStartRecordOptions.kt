package uts.sdk.modules.tuiCamera

import io.dcloud.uts.UTSObject

class TuiCameraStartRecordOptions (timeout: Number? = null,selfieMirror: Boolean? = null,timeoutCallback: ((result: TuiCameraRecordResult) -> Unit)? = null,success: ((res: Any) -> Unit)? = null,fail: ((error: TuiCameraFail) -> Unit)? = null,complete: ((res: Any) -> Unit)? = null) : UTSObject() {
	/**
	 * Recording limit in seconds, 30 when not given.
	 */
	public var timeout: Number?;

	public var selfieMirror: Boolean?;

	/**
	 * Called when the limit ends the recording.
	 */
	public var timeoutCallback: ((result: TuiCameraRecordResult) -> Unit)?;

	/**
	 * Receives the camera's own start result as it is.
	 */
	public var success: ((res: Any) -> Unit)?;

	public var fail: ((error: TuiCameraFail) -> Unit)?;

	public var complete: ((res: Any) -> Unit)?;
init {
	this.timeout = timeout
	this.selfieMirror = selfieMirror
	this.timeoutCallback = timeoutCallback
	this.success = success
	this.fail = fail
	this.complete = complete
}
}
