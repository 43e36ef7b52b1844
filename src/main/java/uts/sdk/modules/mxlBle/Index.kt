// The mxlBle module's functions: camera and photo-album permissions, saving cup photos to the album, and the raw GATT state and helpers that MxlGattCallback and MxlScanCallback use.
package uts.sdk.modules.mxlBle

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothStatusCodes
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper

import host.Permissions

import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.clearTimeout
import io.dcloud.uts.compareTo
import io.dcloud.uts.console
import io.dcloud.uts.numberEquals
import io.dcloud.uts.plus
import io.dcloud.uts.setTimeout

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID

import uts.sdk.modules.mxlJlSdk.byteArrayToHex
import uts.sdk.modules.mxlJlSdk.isMxlCustomBlePacket
import uts.sdk.modules.mxlJlSdk.mCupDataCallbacks

// ===== 权限 =====
fun isPermissionGranted(permission: String): Boolean {
	val context = UTSAndroid.getAppContext() ?: return false
	return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
}

fun isCameraPermissionGranted(): Boolean {
	return isPermissionGranted(Manifest.permission.CAMERA)
}

/**
 * Asks the user for CAMERA; the callback runs once, on the main looper, with the answer.
 */
fun requestCameraPermission(callback: (granted: Boolean) -> Unit) {
	Permissions.request(listOf(Manifest.permission.CAMERA), callback)
}

/**
 * Adding the app's own photos to the album needs storage permission only below Android 10 (API 29).
 */
fun photoSavePermissions(): List<String> {
	return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE) else listOf()
}

fun isPhotoSavePermissionGranted(): Boolean {
	return photoSavePermissions().all { isPermissionGranted(it) }
}

fun requestPhotoSavePermission(callback: (granted: Boolean) -> Unit) {
	Permissions.request(photoSavePermissions(), callback)
}

// ===== 相册 =====
/**
 * Copies the photo into the album folder (DCIM/Camera) under a new CUP_ time-stamped name and lets the media
 * scanner know. The callback runs once, on the main looper: (true, "") or (false, reason).
 */
fun saveCupPhotoToGallery(imagePath: String, callback: (ok: Boolean, errMsg: String) -> Unit) {
	val main = Handler(Looper.getMainLooper())
	val source = File(if (imagePath.startsWith("file://")) imagePath.substring(7) else imagePath)
	if (!source.isFile()) {
		main.post { callback(false, "照片文件不存在") }
		return
	}
	if (!isPhotoSavePermissionGranted()) {
		main.post { callback(false, "没有相册写入权限") }
		return
	}
	try {
		val album = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
		if (!album.exists()) {
			album.mkdirs()
		}
		val extension = if (source.name.contains(".")) source.name.substringAfterLast(".") else "jpg"
		val stamp = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(java.util.Date())
		var target = File(album, "CUP_" + stamp + "." + extension)
		var copyIndex = 1
		while (target.exists()) {
			target = File(album, "CUP_" + stamp + "_" + copyIndex + "." + extension)
			copyIndex++
		}
		source.copyTo(target)
		val context = UTSAndroid.getAppContext()
		if (context != null) {
			MediaScannerConnection.scanFile(context, arrayOf(target.absolutePath), null, null)
		}
		console.log("[BLE-DEBUG] saveCupPhotoToGallery 已保存：" + target.absolutePath)
		main.post { callback(true, "") }
	} catch (e: Throwable) {
		main.post { callback(false, "保存到相册失败：" + (e.message ?: "未知错误")) }
	}
}

// ===== 原生 GATT 连接（MxlGattCallback、MxlScanCallback 使用）=====
val GATT_ERROR_COMMON: Int = 133
val GATT_RETRY_DELAY_MS: Number = 600
val GATT_SERVICE_DISCOVERY_RETRY_MS: Number = 3000
val GATT_CONNECT_TIMEOUT_MS: Number = 15000
val BLE_WRITE_TIMEOUT_MS: Number = 2000
val BLE_WRITE_MAX_RETRY: Number = 2
val MXL_WRITE_SHORT_UUID = "AE01"
val MXL_NOTIFY_SHORT_UUID = "AE02"
val CLIENT_CHARACTERISTIC_CONFIG_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

var currentGatt: BluetoothGatt? = null
var currentDeviceId = ""
var currentProfile: MxlBleGattProfile? = null
var writeCharacteristic: BluetoothGattCharacteristic? = null
var notifyCharacteristic: BluetoothGattCharacteristic? = null
var isConnecting = false
var isBleWriting = false
/**
 * Timer ids, 0 meaning none. connectTimer holds the connect timeout, or the retry delay after a 133.
 */
var connectTimer: Number = 0
var serviceDiscoveryTimer: Number = 0
var bleWriteTimer: Number = 0
var bleWriteUnexpectedCount: Number = 0
var activeWriteSeqId: Number = 0
var bleWriteQueue = UTSArray<BleWriteItem>()
/**
 * The connect request still waiting for its result; completeConnect reports each request once.
 */
var pendingConnectOptions: MxlBleConnectOptions? = null

/**
 * Opens a GATT link to options.device; MxlGattCallback carries it on, and completeConnect reports the result.
 */
fun startGattConnection(options: MxlBleConnectOptions, retryCount: Int) {
	val context = UTSAndroid.getAppContext()
	val adapter = BluetoothAdapter.getDefaultAdapter()
	pendingConnectOptions = options
	isConnecting = true
	if (context == null || adapter == null) {
		completeConnect(options, MxlBleResult(success = false, message = "蓝牙不可用", deviceId = options.device.deviceId))
		return
	}
	clearTimeout(connectTimer)
	connectTimer = setTimeout({
		connectTimer = 0
		if (isConnecting && pendingConnectOptions === options) {
			currentGatt?.disconnect()
			currentGatt?.close()
			currentGatt = null
			completeConnect(options, MxlBleResult(success = false, message = "连接超时", deviceId = options.device.deviceId))
		}
	}, GATT_CONNECT_TIMEOUT_MS)
	try {
		val device = adapter.getRemoteDevice(options.device.deviceId)
		currentGatt = device.connectGatt(context, false, MxlGattCallback(options, retryCount), BluetoothDevice.TRANSPORT_LE)
	} catch (e: Throwable) {
		completeConnect(options, MxlBleResult(success = false, message = "连接失败：" + (e.message ?: "未知错误"), deviceId = options.device.deviceId))
	}
}

/**
 * Reports the result of a connect request once; later results for the same request are dropped.
 */
fun completeConnect(options: MxlBleConnectOptions, result: MxlBleResult) {
	if (pendingConnectOptions !== options) {
		return
	}
	pendingConnectOptions = null
	isConnecting = false
	clearTimeout(connectTimer)
	connectTimer = 0
	clearServiceDiscoveryTimer()
	if (!result.success) {
		currentProfile = null
		writeCharacteristic = null
		notifyCharacteristic = null
	}
	options.onComplete(result)
}

fun buildConnectErrorMessage(status: Int): String {
	return when (status) {
		8 -> "连接超时，设备无响应"
		19 -> "设备主动断开连接"
		22 -> "本机断开连接"
		62 -> "连接建立失败"
		GATT_ERROR_COMMON -> "蓝牙连接失败（133），请靠近设备后重试"
		257 -> "蓝牙协议栈内部错误"
		else -> "蓝牙连接失败：" + status
	}
}

fun clearServiceDiscoveryTimer() {
	clearTimeout(serviceDiscoveryTimer)
	serviceDiscoveryTimer = 0
}

/**
 * Finds the service with the AE01 write characteristic (and AE02 notify, if present) and keeps both characteristics.
 */
fun discoverGattProfile(gatt: BluetoothGatt, deviceId: String): MxlBleGattProfile? {
	for (service in gatt.getServices()) {
		var write: BluetoothGattCharacteristic? = null
		var notify: BluetoothGattCharacteristic? = null
		for (characteristic in service.getCharacteristics()) {
			val properties = characteristic.getProperties()
			val uuid = characteristic.getUuid().toString()
			if (write == null && (properties and (BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0 && uuidMatches(uuid, MXL_WRITE_SHORT_UUID)) {
				write = characteristic
			}
			if (notify == null && (properties and (BluetoothGattCharacteristic.PROPERTY_NOTIFY or BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0 && uuidMatches(uuid, MXL_NOTIFY_SHORT_UUID)) {
				notify = characteristic
			}
		}
		if (write != null) {
			writeCharacteristic = write
			notifyCharacteristic = notify
			return MxlBleGattProfile(deviceId = deviceId, serviceId = service.getUuid().toString(), writeCharacteristicId = write.getUuid().toString(), notifyCharacteristicId = notify?.getUuid()?.toString() ?: "")
		}
	}
	return null
}

/**
 * Turns on notifications of the notify characteristic; onDescriptorWrite follows.
 */
@Suppress("DEPRECATION")
fun enableNotify(gatt: BluetoothGatt) {
	val characteristic = notifyCharacteristic ?: return
	gatt.setCharacteristicNotification(characteristic, true)
	val descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_UUID) ?: return
	val value = if ((characteristic.getProperties() and BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE else BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
		gatt.writeDescriptor(descriptor, value)
	} else {
		descriptor.value = value
		gatt.writeDescriptor(descriptor)
	}
}

/**
 * A notification from the GATT link goes, as upper-case hex, to the data handlers registered through
 * mxlJlSdk.onBleDataReceived, like the cup packets of the SDK link.
 */
fun handleCharacteristicChanged(data: ByteArray) {
	if (data.isEmpty()) {
		return
	}
	val hex = byteArrayToHex(data)
	console.log("[BLE-DEBUG] GATT RX " + hex)
	if (!isMxlCustomBlePacket(hex)) {
		return
	}
	for (handler in UTSArray(mCupDataCallbacks)) {
		handler.onData(hex)
	}
}

/**
 * "AE01" matches itself and the 128-bit Bluetooth base form 0000AE01-0000-1000-8000-00805F9B34FB, in any case.
 */
fun uuidMatches(uuid: String, short: String): Boolean {
	val full = uuid.uppercase()
	val part = short.uppercase()
	if (full == part) {
		return true
	}
	return full.length == 36 && full.substring(4, 8) == part && full.substring(8) == "-0000-1000-8000-00805F9B34FB"
}

fun clearBleWriteTimer() {
	clearTimeout(bleWriteTimer)
	bleWriteTimer = 0
}

/**
 * Writes the next queued item when no write is in flight. onCharacteristicWrite ends a write; a write with no
 * callback within BLE_WRITE_TIMEOUT_MS is queued again, up to BLE_WRITE_MAX_RETRY times. A write that cannot start
 * is dropped.
 */
@Suppress("DEPRECATION")
fun processBleWriteQueue() {
	if (isBleWriting || bleWriteQueue.size == 0) {
		return
	}
	val gatt = currentGatt
	val characteristic = writeCharacteristic
	if (gatt == null || characteristic == null) {
		console.log("[BLE-DEBUG] 写入队列清空：GATT 未连接，丢弃 " + bleWriteQueue.size + " 条")
		bleWriteQueue = UTSArray<BleWriteItem>()
		return
	}
	val item = bleWriteQueue.removeAt(0)
	val started = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
		gatt.writeCharacteristic(characteristic, item.data, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT) == BluetoothStatusCodes.SUCCESS
	} else {
		characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
		characteristic.value = item.data
		gatt.writeCharacteristic(characteristic)
	}
	if (!started) {
		console.log("[BLE-DEBUG] 写入启动失败，丢弃 seq=" + item.seqId + " hex=" + item.hex)
		processBleWriteQueue()
		return
	}
	isBleWriting = true
	activeWriteSeqId = item.seqId
	bleWriteTimer = setTimeout({
		bleWriteTimer = 0
		if (isBleWriting && numberEquals(activeWriteSeqId, item.seqId)) {
			isBleWriting = false
			activeWriteSeqId = 0
			if (item.retryCount < BLE_WRITE_MAX_RETRY) {
				item.retryCount = item.retryCount + 1
				bleWriteQueue.unshift(item)
			} else {
				console.log("[BLE-DEBUG] 写入超时，已重试 " + item.retryCount + " 次，丢弃 seq=" + item.seqId)
			}
			processBleWriteQueue()
		}
	}, BLE_WRITE_TIMEOUT_MS)
}

/**
 * An empty filter takes every name; otherwise the name must start with it, ignoring case and surrounding spaces.
 */
fun isTargetDeviceName(name: String, filter: String): Boolean {
	val prefix = filter.trim().uppercase()
	if (prefix.length == 0) {
		return true
	}
	return name.trim().uppercase().startsWith(prefix)
}
