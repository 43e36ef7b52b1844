package uts.sdk.modules.mxlJlSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * 自定义表盘图片设置声明。
 */
open class JlDialImageOptions(
	/**
	 * 当前表盘图片要传到的设备标识。
	 */
	@JsonNotNull open var deviceId: String,
	/**
	 * 当前要设置为表盘的本地图片路径。
	 */
	@JsonNotNull open var imagePath: String,
) : UTSObject()
