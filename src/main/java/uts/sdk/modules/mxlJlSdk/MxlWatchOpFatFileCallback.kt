/*
 * Maps the result of a watch operation that yields a FatFile onto the caller's
 * JlDialTransferOptions, and reports completion through buildResult with the device id.
 */
package uts.sdk.modules.mxlJlSdk

import com.jieli.jl_fatfs.model.FatFile
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback
import com.jieli.jl_rcsp.model.base.BaseError

import io.dcloud.uts.console

open class MxlWatchOpFatFileCallback(private val deviceId: String, private val callback: JlDialTransferOptions, private val successMessage: String): OnWatchOpCallback<FatFile> {



override fun onSuccess(result: FatFile) {

console.log("[JL-DEBUG] WatchOpFatFileCallback.onSuccess fatFilePath=${result.getPath()}");
        callback.onProgress(100);
        callback.onComplete(buildResult(true, deviceId, successMessage));


}

override fun onFailed(error: BaseError) {

console.log("[JL-DEBUG] WatchOpFatFileCallback.onFailed code=${error.getSubCode()} msg=${error.getMessage()}");
        // Failure sends no progress update and passes the SDK error message as the result text.
        callback.onComplete(buildResult(false, deviceId, error.getMessage()));


}

}
