package uts.sdk.modules.tuiCamera

import io.dcloud.uts.UTSObject

class TuiCameraRecordResult (tempThumbPath: String?,tempVideoPath: String?) : UTSObject() {
	/**
	 * No thumbnail is made; every result passes null.
	 */
	public var tempThumbPath: String?;

	public var tempVideoPath: String?;
init {
	this.tempThumbPath = tempThumbPath
	this.tempVideoPath = tempVideoPath
}
}
