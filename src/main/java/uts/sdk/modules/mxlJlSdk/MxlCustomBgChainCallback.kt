/*
 * Handles the reply to one custom-background query while walking a shared list of watch-face files
 * in order, and moves the walk on whether the query worked or not. Success only logs the
 * background text and failure is ignored. advanceChain then either calls onAllDone after the last
 * index or asks the bridge for the next file's message with a new MxlWatchMsgChainCallback
 * carrying the same list and index + 1.
 */
package uts.sdk.modules.mxlJlSdk

import com.jieli.jl_fatfs.model.FatFile
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback
import com.jieli.jl_rcsp.model.base.BaseError

import io.dcloud.uts.console

import java.util.ArrayList

class MxlCustomBgChainCallback(
    private val deviceId: String,
    private val bridge: MxlWatchBridge,
    private val callback: JlDialTransferOptions,
    private val output: String,
    private val onAllDone: () -> Unit,
    private val watchFiles: ArrayList<FatFile>,
    private val index: Int
) : OnWatchOpCallback<String> {

    override fun onSuccess(result: String) {
        val file = watchFiles[index]
        console.log(
            "[JL-DEBUG] getCustomWatchBgInfo onSuccess[" + index + "/" + watchFiles.size + "] ${file.path} bg=${result}"
        )
        advanceChain()
    }

    override fun onFailed(error: BaseError) {
        //#ifdef APP-ANDROID
        console.log(
            "[JL-DEBUG] getCustomWatchBgInfo onFailed[" + index + "]，继续推进链"
        )
        //#endif
        advanceChain()
    }

    fun advanceChain() {
        // With 3 files the last index is 2, so 2 + 1 >= 3 ends the walk here instead of reading
        // past the list.
        if (index + 1 >= watchFiles.size) {
            console.log("[JL-DEBUG] 所有 WATCH 处理完毕，触发 onAllDone")
            onAllDone()
            return
        }
        val nextPath = watchFiles[index + 1].path
        console.log(
            "[JL-DEBUG] 链推进[" + (index + 1) + "/" + watchFiles.size + "]: " + nextPath
        )
        // The next step starts with a message query rather than a background query, and the same
        // onAllDone is passed on so the walk can finish.
        bridge.getWatchMessage(nextPath, MxlWatchMsgChainCallback(deviceId, bridge, callback, output, onAllDone, watchFiles, index + 1))
    }
}
