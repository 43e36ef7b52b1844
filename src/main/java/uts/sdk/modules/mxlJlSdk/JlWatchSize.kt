package uts.sdk.modules.mxlJlSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * 自定义表盘图片尺寸声明。
 */
open class JlWatchSize(
	/**
	 * 图片宽度单位为 px。
	 */
	@JsonNotNull open var width: Number,
	/**
	 * 图片高度单位为 px。
	 */
	@JsonNotNull open var height: Number,
) : UTSObject()
