/*
 * Forwards file-creation progress from the FAT file layer to a JlDialTransferOptions callback and
 * turns the final result code into a next step or a failed completion. onStart stores the path
 * that onStop later logs. On result 0 onOk runs. On 12293 onSpecial12293 runs when one was given.
 * Any other code, or 12293 with no hook, ends with callback.onComplete and a failed result from
 * buildResult. The listener never reports success through onComplete itself; that is left to
 * whatever onOk starts.
 */
package uts.sdk.modules.mxlJlSdk

import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener
import com.jieli.jl_fatfs.utils.FatUtil

import io.dcloud.uts.console

/**
 * 文件创建进度监听器
 */
class MxlFatProgressListener(
    private val deviceId: String,
    private val callback: JlDialTransferOptions,
    private val onOk: () -> Unit,
    private val onSpecial12293: (() -> Unit)? = null
) : OnFatFileProgressListener {

    // 记录最近开始的文件路径，供 onStop 日志使用
    private var lastFilePath = ""

    override fun onStart(filePath: String) {
        lastFilePath = filePath
        //#ifdef APP-ANDROID
        console.log("[JL-DEBUG] FatProgressListener.onStart filePath=" + filePath)
        //#endif
        callback.onStart(filePath)
    }

    override fun onProgress(progress: Float) {
        // 进度封顶 99.9，100 留给最终成功回调
        var pct = progress.toDouble()
        // For example 100.0 is sent as 99.9 while 57.3 passes unchanged, so the caller sees 100
        // only from a later step such as the current-watch query.
        if (pct >= 100) {
            pct = 99.9
        }
        console.log("[JL-DEBUG] FatProgressListener.onProgress=" + pct)
        callback.onProgress(pct)
    }

    override fun onStop(result: Int) {
        console.log("[JL-DEBUG] FatProgressListener.onStop result=$result RES_OK=0 文件=" + lastFilePath)
        if (result == 0) {
            //#ifdef APP-ANDROID
            console.log("[JL-DEBUG] FatProgressListener 文件创建成功，执行 onOk")
            //#endif
            onOk()
            return
        }
        // If onSpecial12293 is null, 12293 is not returned early and falls through to the generic
        // failure path below.
        if (result == 12293) {
            console.log("[JL-DEBUG] FatProgressListener 命中设备侧已回显但 SDK 返回 12293")
            // 有特判回调时，12293 按成功处理
            if (onSpecial12293 != null) {
                console.log("[JL-DEBUG] FatProgressListener 对 12293 执行特判成功收口")
                onSpecial12293()
                return
            }
        }
        // The code-to-text mapping comes from FatUtil and is used both for the log and for the
        // user message.
        val msg = FatUtil.getFatFsErrorCodeMsg(result)
        console.log("[JL-DEBUG] FatProgressListener 文件创建失败 resultCode=$result 错误=$msg 文件=$lastFilePath")
        // 识别 too big
        if (msg.indexOf("too big") >= 0 || msg.indexOf("big size") >= 0) {
            callback.onComplete(
                buildResult(
                    false,
                    deviceId,
                    "图片太大了，超出表盘支持的尺寸范围，请重新选择尺寸较小的图片或缩小裁剪区域后再试"
                )
            )
        } else {
            callback.onComplete(
                buildResult(
                    false,
                    deviceId,
                    "文件创建失败[" + result + "]：" + msg
                )
            )
        }
    }
}
