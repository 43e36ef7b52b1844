package uts.sdk.modules.mxlJlSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * 设备文件传输声明。
 */
open class JlDialFileOptions(
	/**
	 * 当前文件要传到的设备标识。
	 */
	@JsonNotNull open var deviceId: String,
	/**
	 * 当前要传输的本地原始文件路径。
	 */
	@JsonNotNull open var filePath: String,
) : UTSObject()
