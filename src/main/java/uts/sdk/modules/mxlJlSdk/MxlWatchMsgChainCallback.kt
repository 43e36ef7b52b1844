/*
 * Runs one step of a chain over a list of watch FAT files, one index per step. On success, the
 * same file goes on to a custom-background query through MxlCustomBgChainCallback, which receives
 * all of the chain state. On failure, that query is skipped and the watch message for the next
 * index is requested.
 */
package uts.sdk.modules.mxlJlSdk

import com.jieli.jl_fatfs.model.FatFile
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback
import com.jieli.jl_rcsp.model.base.BaseError

import io.dcloud.uts.console

open class MxlWatchMsgChainCallback(private val deviceId: String, private val bridge: MxlWatchBridge, private val callback: JlDialTransferOptions, private val output: String, private val onAllDone: () -> Unit, private val watchFiles: ArrayList<FatFile>, private val index: Int): OnWatchOpCallback<String> {



override fun onSuccess(result: String) {

val fatFile: FatFile =  watchFiles[index];
        console.log("[JL-DEBUG] getWatchMessage onSuccess[$index/${watchFiles.size}] ${fatFile.getPath()} version=${result}");
        bridge.getCustomWatchBgInfo(fatFile.getPath(), MxlCustomBgChainCallback(deviceId, bridge, callback, output, onAllDone, watchFiles, index));


}

override fun onFailed(error: BaseError) {

        console.log("[JL-DEBUG] getWatchMessage onFailed[$index]，对齐原生跳过 getCustomWatchBgInfo 推进链");
        // With three files, a failure at index 2 calls onAllDone instead of reading index 3.
        if (index + 1 >= watchFiles.size) {
            onAllDone();
            return
        }
        val nextFile: FatFile =  watchFiles[index + 1];
        bridge.getWatchMessage(nextFile.getPath(), MxlWatchMsgChainCallback(deviceId, bridge, callback, output, onAllDone, watchFiles, index + 1));


}

}
