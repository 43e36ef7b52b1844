package uts.sdk.modules.mxlJlSdk

import io.dcloud.uts.UTSObject

/**
 * 表盘传输进度声明。
 */
open class JlDialTransferOptions(
	/**
	 * 表盘传输开始回调。
	 */
	open var onStart: (path: String) -> Unit,
	/**
	 * 表盘传输进度回调。
	 */
	open var onProgress: (progress: Number) -> Unit,
	/**
	 * 表盘传输完成回调。
	 */
	open var onComplete: (result: JlOperationResult) -> Unit,
) : UTSObject()
