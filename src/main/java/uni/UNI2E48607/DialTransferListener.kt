package uni.UNI2E48607

import io.dcloud.uts.UTSObject

/**
 * Each callback receives the transferId, so one listener can tell apart several transfers that
 * share it.
 */
open class DialTransferListener (onStart: (transferId: String) -> Unit, onProgress: (progress: Number, transferId: String) -> Unit, onComplete: (success: Boolean, transferId: String) -> Unit): UTSObject() {
	open var onStart: (transferId: String) -> Unit = onStart;
	open var onProgress: (progress: Number, transferId: String) -> Unit = onProgress;
	open var onComplete: (success: Boolean, transferId: String) -> Unit = onComplete;
	
	init {
		this.onStart = onStart;
		this.onProgress = onProgress;
		this.onComplete = onComplete;
	}
}
