package uts.sdk.modules.tuiCamera

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * Detail of the "ready" event: the lens in use, "back" or "front".
 */
class TuiCameraReadyDetail (devicePosition: String) : UTSObject() {
	@JsonNotNull
	public var devicePosition: String;
init {
	this.devicePosition = devicePosition
}
}
