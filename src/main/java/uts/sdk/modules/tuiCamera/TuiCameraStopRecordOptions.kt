/*
 * Options for stopping a recording: a compress flag and three optional callbacks. Every field is
 * nullable and defaults to null.
 */
package uts.sdk.modules.tuiCamera

import io.dcloud.uts.UTSObject

class TuiCameraStopRecordOptions (compressed: Boolean? = null,success: ((result: TuiCameraRecordResult) -> Unit)? = null,fail: ((error: TuiCameraFail) -> Unit)? = null,complete: ((res: Any) -> Unit)? = null) : UTSObject() {
	/**
	 * true when not given.
	 */
	public var compressed: Boolean?;

	public var success: ((result: TuiCameraRecordResult) -> Unit)?;

	public var fail: ((error: TuiCameraFail) -> Unit)?;

	public var complete: ((res: Any) -> Unit)?;
init {
	this.compressed = compressed
	this.success = success
	this.fail = fail
	this.complete = complete
}
}
