/*
 * Last step of a dial transfer. A successful current-watch query reports progress 100 and a
 * successful result. A failure passes the error text to the onFailedAction chosen by the caller,
 * so the caller decides how the failure completes.
 */
package uts.sdk.modules.mxlJlSdk

import com.jieli.jl_fatfs.model.FatFile
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback
import com.jieli.jl_rcsp.model.base.BaseError

import io.dcloud.uts.console

class MxlGetCurrentWatchCallback(
    private val deviceId: String,
    private val callback: JlDialTransferOptions,
    private val onFailedAction: (String) -> Unit
) : OnWatchOpCallback<FatFile> {

    override fun onSuccess(result: FatFile) {
        console.log("[JL-DEBUG] getCurrentWatchInfo onSuccess，表盘设置成功")
        callback.onProgress(100)
        callback.onComplete(buildResult(true, deviceId, "表盘设置成功"))
    }

    override fun onFailed(error: BaseError) {
        val errorMsg = error.message
        console.log("[JL-DEBUG] getCurrentWatchInfo onFailed，返回真实失败：" + errorMsg)
        onFailedAction(errorMsg!!)
    }
}
