/*
 * Starts the file-by-file walk once the device's file list arrives. onSuccess keeps only entries
 * whose names begin with WATCH or watch. startChain then queries the first kept file through the
 * bridge with an MxlWatchMsgChainCallback, which carries the list and index on. onAllDone is
 * called when nothing matches, when listing fails, or when startChain gets an index past the end,
 * so the caller goes on whatever the list holds.
 */
package uts.sdk.modules.mxlJlSdk

import com.jieli.jl_fatfs.model.FatFile
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback
import com.jieli.jl_rcsp.model.base.BaseError

import io.dcloud.uts.console

import java.util.ArrayList

class MxlListWatchChainCallback(
    private val deviceId: String,
    private val bridge: MxlWatchBridge,
    private val callback: JlDialTransferOptions,
    private val output: String,
    private val onAllDone: () -> Unit
) : OnWatchOpCallback<ArrayList<FatFile>> {

    override fun onSuccess(list: ArrayList<FatFile>) {
        console.log("[JL-DEBUG] listWatchList 成功，共 " + list.size + " 个文件，筛选 WATCH 并遍历")
        // 先筛选出名称以 WATCH 或 watch 开头的文件
        val watchFiles = ArrayList<FatFile>()
        for (i in list.indices) {
            val f = list[i]
            // The prefix check is case-sensitive and accepts only these two forms: "WATCH1" and
            // "watch1" pass, "Watch1" does not.
            if (f.name.startsWith("WATCH") || f.name.startsWith("watch")) {
                watchFiles.add(f)
                console.log("[JL-DEBUG] 发现 WATCH：" + f.path)
            }
        }
        if (watchFiles.isEmpty()) {
            console.log("[JL-DEBUG] 没有 WATCH 文件，仍触发 onAllDone")
            onAllDone()
            return
        }
        console.log("[JL-DEBUG] 开始遍历 " + watchFiles.size + " 个 WATCH 文件")
        startChain(watchFiles, 0)
    }

    /**
     * A failed listing is not reported as an error; it finishes the walk like an empty list does.
     */
    override fun onFailed(error: BaseError) {
        //#ifdef APP-ANDROID
        console.log("[JL-DEBUG] listWatchList 失败，仍触发 onAllDone")
        //#endif
        onAllDone()
    }

    fun startChain(watchFiles: ArrayList<FatFile>, index: Int) {
        // From onSuccess the list is non-empty and the index is 0, so this branch is not reached
        // from that path.
        if (index >= watchFiles.size) {
            console.log("[JL-DEBUG] 所有 WATCH 遍历完成，触发 onAllDone")
            onAllDone()
            return
        }
        val path = watchFiles[index].path
        console.log("[JL-DEBUG] 处理 WATCH[" + index + "/" + watchFiles.size + "]: " + path)
        bridge.getWatchMessage(path, MxlWatchMsgChainCallback(deviceId, bridge, callback, output, onAllDone, watchFiles, index))
    }
}
