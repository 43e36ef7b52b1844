package uts.sdk.modules.tuiCamera

import io.dcloud.uts.UTSObject

class TuiCameraTakePhotoResult (tempImagePath: String?) : UTSObject() {
	/**
	 * The photo file; empty when the camera gave no path.
	 */
	public var tempImagePath: String?;
init {
	this.tempImagePath = tempImagePath
}
}
