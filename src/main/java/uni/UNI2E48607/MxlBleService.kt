/*
 * Keeps per-instance BLE state and sends hex commands to the device. openAdapter, startScan and
 * connect only log and return fixed results: connected is always false and the scan list is always
 * empty. connect sets currentDeviceId and disconnect clears it; the reconnect setters do the same
 * for lastDeviceId and lastDeviceName. Both write methods pass their normalized hex to
 * sendRawHexToDevice without checking currentDeviceId.
 */
package uni.UNI2E48607

import io.dcloud.uts.UTSArray
import io.dcloud.uts.console
import uts.sdk.modules.mxlBle.MxlBleResult
import uts.sdk.modules.mxlJlSdk.sendRawHexToDevice

/**
 * 蓝牙服务预留层。
 *
 * 适配器、扫描与连接目前只是占位实现，
 * 指令经规范化后通过 mxlJlSdk 发送到设备。
 */
open class MxlBleService {
	open var currentDeviceId: String = ""
	open var serviceId: String = ""
	open var writeCharacteristicId: String = ""
	open var notifyCharacteristicId: String = ""
	open var lastDeviceId: String = ""
	open var lastDeviceName: String = ""

	open fun setReconnectDeviceInfo(deviceId: String, name: String) {
		lastDeviceId = deviceId
		lastDeviceName = name
	}

	open fun clearReconnectDeviceInfo() {
		lastDeviceId = ""
		lastDeviceName = ""
	}

	open fun openAdapter(): BleConnectionState {
		console.log("待接入 UTS 原生 BLE 适配器初始化")
		return BleConnectionState(
			connected = false,
			deviceId = currentDeviceId,
			message = "蓝牙适配器待接入"
		)
	}

	open fun startScan(): UTSArray<BleDeviceInfo> {
		console.log("待接入 UTS 原生 BLE 扫描")
		return UTSArray<BleDeviceInfo>()
	}

	/**
	 * Only records device.deviceId as currentDeviceId, so a later disconnect can report it.
	 */
	open fun connect(device: BleDeviceInfo): BleConnectionState {
		currentDeviceId = device.deviceId
		console.log("待连接设备：${device.name}，deviceId：${device.deviceId}")
		return BleConnectionState(
			connected = false,
			deviceId = device.deviceId,
			message = "设备连接待接入"
		)
	}

	/**
	 * Returns the normalized hex; the send result is used only for its logged message.
	 */
	open fun writeHexCommand(hex: String): String {
		// hex 先转成 bytes 再转回，得到规范化的 hex 字符串后发送。
		val bytes = hexToBytes(hex)
		val normalizedHex = bytesToHex(bytes)
		console.log("${sendRawHexToDevice(normalizedHex).message}：$normalizedHex")
		return normalizedHex
	}

	/**
	 * Sends once and passes the MxlBleResult from sendRawHexToDevice to onComplete within the same
	 * call, after logging its message.
	 */
	open fun writeHexWithReconnect(hex: String, onComplete: (result: MxlBleResult) -> Unit) {
		val normalizedHex = bytesToHex(hexToBytes(hex))
		val result = sendRawHexToDevice(normalizedHex)
		console.log("${result.message}：$normalizedHex")
		onComplete(result)
	}

	open fun disconnect(): BleConnectionState {
		// Captured before clearing so the returned state still names the dropped device; clearing
		// an empty id simply reports an empty one.
		val previousDeviceId = currentDeviceId
		currentDeviceId = ""
		return BleConnectionState(
			connected = false,
			deviceId = previousDeviceId,
			message = "设备已断开"
		)
	}
}
