package uts.sdk.modules.mxlJlSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * 设备连接状态声明。
 */
open class JlConnectionState(
	/**
	 * 当前是否已连接。
	 */
	@JsonNotNull open var connected: Boolean = false,
	/**
	 * 当前连接设备或目标设备标识。
	 */
	@JsonNotNull open var deviceId: String,
	/**
	 * 当前连接状态说明。
	 */
	@JsonNotNull open var message: String,
) : UTSObject()
