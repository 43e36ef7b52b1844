/*
 * Runs the custom-dial chain after an image conversion. A failed conversion ends with a failed
 * onComplete. A successful one writes the output to the watch, then refreshes the watch list, then
 * sets the file as the custom background. Each step starts inside the previous step's success
 * callback.
 */
package uts.sdk.modules.mxlJlSdk

import com.jieli.bmp_convert.OnConvertListener
import com.jieli.jl_fatfs.utils.FatUtil
import io.dcloud.uts.console
import io.dcloud.uts.toFixed
import java.io.File

/**
 * 图片转换监听器。
 * 转换成功后将输出文件写入设备，刷新表盘列表并设为自定义表盘背景。
 */
@Suppress("DEPRECATION")
open class MxlConvertListener(
	private var deviceId: String,
	private var bridge: MxlWatchBridge,
	private var callback: JlDialTransferOptions,
) : OnConvertListener {
	override fun onStart(path: String) {
		console.log("[JL-DEBUG] ConvertListener.onStart path=$path")
		callback.onStart(path)
	}

	override fun onStop(result: Boolean, output: String) {
		console.log("[JL-DEBUG] ConvertListener.onStop result=$result, output=$output")
		if (!result) {
			console.log("[JL-DEBUG] ConvertListener 转换失败")
			callback.onComplete(buildResult(false, deviceId, "图片转换失败"))
			return
		}
		val outputFile = File(output)
		// A missing file gives -1, which logs "?" instead of a KB figure.
		val outputSize = if (outputFile.exists()) outputFile.length() else -1L    // 文件不存在时标记为 -1
		console.log("[JL-DEBUG] ConvertListener 转换成功，输出文件大小=${outputSize} bytes (${if (outputSize > 0) (outputSize / 1024).toFixed(1) else "?"} KB)")
		// 【关键诊断】读取输出 BMP 文件头，验证输出尺寸是否与目标一致
		console.log("[JL-DEBUG] ConvertListener 读取 BMP 输出文件头（offset18/22 为宽高）...")
		readBmpDimensions(output)
		console.log("[JL-DEBUG] ConvertListener 转换成功，调用 createWatchFile output=$output")
		// The same callback object is passed down to every later listener, so it can report
		// progress or failure from any step.
		bridge.createWatchFile(output, true, MxlFatProgressListener(deviceId, callback, {
			// 文件写入成功后刷新手表文件列表
			console.log("[JL-DEBUG] createWatchFile 成功，对齐原生 addFatFile 调用 listWatchList 刷新手表文件列表")
			bridge.listWatchList(MxlListWatchChainCallback(deviceId, bridge, callback, output, {
				// 遍历完成后设置为自定义表盘背景
				console.log("[JL-DEBUG] 遍历完成，调用 enableCustomWatchBg")
				// The background is set from the path that FatUtil.getFatFilePath derives from the
				// local output path.
				bridge.enableCustomWatchBg(FatUtil.getFatFilePath(output), MxlStaticBgCallback(deviceId, bridge, callback, output))
			}))
		}))
	}
}
