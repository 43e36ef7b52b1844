/*
 * Handles the result of enabling a custom watch background. On success it deletes the local file
 * at outputPath and then queries the current watch info through the bridge.
 * MxlGetCurrentWatchCallback reports the success, and the lambda here completes with its error
 * text on failure. When enabling fails, the transfer completes as failed with that error's message
 * and the local file is kept.
 */
package uts.sdk.modules.mxlJlSdk

import com.jieli.jl_fatfs.model.FatFile
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback
import com.jieli.jl_rcsp.model.base.BaseError

import io.dcloud.uts.console

class MxlStaticBgCallback(
    private val deviceId: String,
    private val bridge: MxlWatchBridge,
    private val callback: JlDialTransferOptions,
    private val outputPath: String
) : OnWatchOpCallback<FatFile> {

    override fun onSuccess(result: FatFile) {
        console.log("[JL-DEBUG] StaticBgCallback enableCustomWatchBg onSuccess fatFilePath=" + result.path)
        // 删除本地输出文件
        deleteFileIfExists(outputPath)
        console.log("[JL-DEBUG] 调用 getCurrentWatchInfo 通知手表最终化表盘信息")
        // The trailing lambda is the onFailedAction, so a failed final query still completes the
        // transfer, with buildResult(false, ...).
        bridge.getCurrentWatchInfo(MxlGetCurrentWatchCallback(deviceId, callback) { errorMsg ->
            callback.onComplete(buildResult(false, deviceId, errorMsg))
        })
    }

    override fun onFailed(error: BaseError) {
        //#ifdef APP-ANDROID
        console.log("[JL-DEBUG] StaticBgCallback enableCustomWatchBg onFailed code=" + error.subCode)
        //#endif
        callback.onComplete(buildResult(false, deviceId, error.message))
    }
}
