package uts.sdk.modules.mxlJlSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * 操作结果声明。
 */
open class JlOperationResult(
	/**
	 * 当前操作是否成功。
	 */
	@JsonNotNull open var success: Boolean = false,
	/**
	 * 目标设备标识。
	 */
	@JsonNotNull open var deviceId: String,
	/**
	 * 当前操作的结果文案或错误原因。
	 */
	@JsonNotNull open var message: String,
) : UTSObject()
