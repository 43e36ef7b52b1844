package uts.sdk.modules.tuiCamera

import io.dcloud.uts.UTSObject

class TuiCameraTakePhotoOptions (quality: String?,selfieMirror: Boolean?,success: ((result: TuiCameraTakePhotoResult) -> Unit)?,fail: ((error: TuiCameraFail) -> Unit)?,complete: ((res: Any) -> Unit)? = null) : UTSObject() {
	/**
	 * "high" when not given.
	 */
	public var quality: String?;

	public var selfieMirror: Boolean?;

	public var success: ((result: TuiCameraTakePhotoResult) -> Unit)?;

	public var fail: ((error: TuiCameraFail) -> Unit)?;

	/**
	 * Runs after success or fail, with the same result or error.
	 */
	public var complete: ((res: Any) -> Unit)?;
init {
	this.quality = quality
	this.selfieMirror = selfieMirror
	this.success = success
	this.fail = fail
	this.complete = complete
}
}
