package uni.UNI2E48607

import io.dcloud.uts.UTSObject

/**
 * Each callback receives a message: the status while getting ready, the progress label, or the
 * result text.
 */
open class DialTransferListener (onStart: (message: String) -> Unit, onProgress: (progress: Number, message: String) -> Unit, onComplete: (success: Boolean, message: String) -> Unit): UTSObject() {
	open var onStart: (message: String) -> Unit = onStart;
	open var onProgress: (progress: Number, message: String) -> Unit = onProgress;
	open var onComplete: (success: Boolean, message: String) -> Unit = onComplete;
	
	init {
		this.onStart = onStart;
		this.onProgress = onProgress;
		this.onComplete = onComplete;
	}
}
