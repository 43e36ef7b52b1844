package uni.UNI2E48607

import io.dcloud.uts.UTSObject

/**
 * Each callback receives the transferId, so one listener can tell apart several transfers that
 * share it.
 */
open class DialTransferListener (onStart: (transferId: String) -> Unit, onProgress: (progress: Number, transferId: String) -> Unit, onComplete: (success: Boolean, transferId: String) -> Unit): UTSObject() {
	open var onStart: (transferId: String) -> Unit;
	open var onProgress: (progress: Number, transferId: String) -> Unit;
	open var onComplete: (success: Boolean, transferId: String) -> Unit;
	
	init {
		this.onStart = onStart;
		this.onProgress = onProgress;
		this.onComplete = onComplete;
	}
}
