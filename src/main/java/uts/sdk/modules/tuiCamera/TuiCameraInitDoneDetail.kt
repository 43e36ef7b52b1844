/*
 * Carries a single number, maxZoom, set from the constructor argument in the init block.
 */
package uts.sdk.modules.tuiCamera

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * Detail of the "initdone" event.
 */
class TuiCameraInitDoneDetail (maxZoom: Number) : UTSObject() {
	@JsonNotNull
	public var maxZoom: Number;
init {
	this.maxZoom = maxZoom
}
}
