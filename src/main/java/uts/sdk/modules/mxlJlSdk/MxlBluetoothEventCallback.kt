/*
 * Receives JL SDK Bluetooth events and routes them through module-level state. Found devices go to
 * the registered scan callback. Connection events are filtered against the target device, and a
 * pending disconnect callback fires once. A successful MTU result for the expected device
 * activates the watch bridge. BLE and SPP data both go unparsed to one raw-data handler. The
 * bridge is activated only if mMtuNegotiatingDeviceId already holds that device's address when the
 * SDK reports back.
 */
package uts.sdk.modules.mxlJlSdk

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothProfile
import com.jieli.bluetooth_connect.bean.ErrorInfo
import com.jieli.bluetooth_connect.bean.ble.BleScanMessage
import com.jieli.bluetooth_connect.interfaces.callback.BluetoothEventCallback
import io.dcloud.uts.console
import java.util.UUID
import uts.sdk.modules.mxlBle.MxlBleDevice
import uts.sdk.modules.mxlBle.MxlBleScanOptions

/**
 * JL SDK 蓝牙事件回调。
 */
open class MxlBluetoothEventCallback : BluetoothEventCallback() {
	override fun onAdapterStatus(bEnabled: Boolean, bHasBle: Boolean) {
		// JL SDK 透传蓝牙总开关状态变化，当前仅记录日志。
		console.log("[JL-DEBUG] BtCallback.onAdapterStatus enabled=$bEnabled hasBle=$bHasBle")
	}

	/**
	 * 扫描启停状态，当前仅记录日志。
	 */
	override fun onDiscoveryStatus(bBle: Boolean, bStart: Boolean) {
		// JL SDK 透传 BLE 发现开关状态，上层可据此判断当前是否正在扫描。
		console.log("[JL-DEBUG] BtCallback.onDiscoveryStatus ble=$bBle start=$bStart")
	}

	/**
	 * 回调会持续把出现的候选设备透回给扫描方法。
	 */
	override fun onDiscovery(device: BluetoothDevice, scanMessage: BleScanMessage) {
		// JL SDK 每发现一个候选设备都会回调这里，当前直接转换成模块内部统一结构。
		console.log("[JL-DEBUG] BtCallback.onDiscovery device=${device.getAddress()} name=${device.getName() ?: ""}")
		// Devices are forwarded only while a scan callback is registered. A null system name
		// becomes an empty string, and the RSSI comes from the SDK scan message.
		if (mScanCallback != null) {
			mScanCallback!!.onDeviceFound(MxlBleDevice(deviceId = device.getAddress(), name = device.getName() ?: "", rssi = scanMessage.getRssi()))
		}
	}

	/**
	 * 当前不额外展示系统新增配对对话框。
	 */
	override fun onShowDialog(device: BluetoothDevice, scanMessage: BleScanMessage) {
		// JL SDK 可能提示系统配对弹窗；当前封装不需要额外 UI 处理，仅记录日志即可。
		console.log("[JL-DEBUG] BtCallback.onShowDialog device=${device.getAddress()}")
	}

	/**
	 * 断开后会立即通知页面当前设备已经离线。
	 */
	override fun onConnection(device: BluetoothDevice, status: Int) {
		// 已登记目标设备时，忽略其他设备的连接回调。
		val currentDeviceId = device.getAddress()
		console.log("[JL-DEBUG] BtCallback.onConnection status=$status")
		// An empty mConnectingDeviceId lets events from every device through. Otherwise an event
		// from any other address is dropped before any state changes.
		if (mConnectingDeviceId.length > 0 && currentDeviceId != mConnectingDeviceId) {
			console.log("[JL-DEBUG] BtCallback.onConnection 忽略非目标设备 device=$currentDeviceId, target=$mConnectingDeviceId")
			return
		}
		// Only STATE_CONNECTED goes to handleDeviceConnected.
		if (status == BluetoothProfile.STATE_CONNECTED) {
			handleDeviceConnected(device)
			return
		}
		// Every other status value clears the connected flag, including intermediate profile
		// states.
		mBleConnected = false
		// 存在等待中的断开回调且设备匹配时，先清除登记再通知。
		if (mPendingDisconnectCallback != null && currentDeviceId == mPendingDisconnectDeviceId) {
			// The callback is cleared before it is invoked, so it fires at most once even if it
			// starts another connect or disconnect.
			val pendingCallback = mPendingDisconnectCallback!!
			mPendingDisconnectCallback = null
			mPendingDisconnectDeviceId = ""
			pendingCallback(currentDeviceId)
		}
		// The status is published after the pending callback has run.
		publishConnectionStatus(device, status)
	}

	/**
	 * 当前封装不主动追踪这类切换动作。
	 */
	override fun onSwitchConnectedDevice(device: BluetoothDevice) {
		// JL SDK 通知已连接设备发生切换，当前仅记录日志。
		console.log("[JL-DEBUG] BtCallback.onSwitchConnectedDevice device=${device.getAddress()}")
	}

	/**
	 * MTU 协商结果回调。
	 */
	override fun onBleDataBlockChanged(device: BluetoothDevice, block: Int, status: Int) {
		// 当前正在协商 MTU 的设备成功完成后，记录结果并激活手表 bridge。
		console.log("[JL-DEBUG] BtCallback.onBleDataBlockChanged block=$block status=$status")
		val currentDeviceId = device.getAddress()
		// The negotiating id is cleared and moved to mMtuNegotiatedDeviceId, so a repeated success
		// callback no longer matches and cannot activate the bridge twice. The block value is only
		// logged.
		if (status == BluetoothGatt.GATT_SUCCESS && mMtuNegotiatingDeviceId == currentDeviceId) {
			mMtuNegotiatingDeviceId = ""
			mMtuNegotiatedDeviceId = currentDeviceId
			console.log("[JL-DEBUG] negotiateBleMtu 完成 device=$currentDeviceId, mtu=$block")
			activateWatchBridge(device)
		}
	}

	/**
	 * BLE watch bridge 当前只透传，不解析上行内容。
	 */
	override fun onBleDataNotification(device: BluetoothDevice, serviceUuid: UUID, characteristicsUuid: UUID, data: ByteArray) {
		// JL SDK BLE 监听到上行数据后会回调这里；当前只透传给手表助手 bridge，不做业务层解析。
		handleReceiveRawData(device, data)
	}

	/**
	 * The handler gets only the device and the bytes; the SPP UUID is dropped, just as the BLE
	 * service and characteristic UUIDs are.
	 */
	override fun onSppDataNotification(device: BluetoothDevice, sppUUID: UUID, data: ByteArray) {
		// JL SDK SPP 链路上行数据，同样只透传，不做业务解析。
		handleReceiveRawData(device, data)
	}

	/**
	 * Nothing is reset and no pending callback is notified on error.
	 */
	override fun onError(error: ErrorInfo) {
		// JL SDK 错误回调，仅记录错误码与信息。
		console.log("[JL-DEBUG] BtCallback.onError code=${error.getCode()} msg=${error.getMessage()}")
	}

}
