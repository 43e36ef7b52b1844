/*
 * Handles GATT events for one connect attempt and updates shared connection state: currentGatt,
 * currentDeviceId, currentProfile, the timers and the write flags. A connection leads to
 * discoverServices, backed by a retry timer. onServicesDiscovered then picks the profile, starts
 * notifications and reports success, while each failure goes to completeConnect with options.
 * Notifications go to handleCharacteristicChanged, and a write confirmation on the write
 * characteristic advances the write queue.
 */
package uts.sdk.modules.mxlBle

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import io.dcloud.uts.console
import io.dcloud.uts.inc
import io.dcloud.uts.setTimeout
import io.dcloud.uts.toString

@Suppress("DEPRECATION")
internal class MxlGattCallback(
    private var options: MxlBleConnectOptions,
    private var retryCount: Int,
) : BluetoothGattCallback() {

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        super.onConnectionStateChange(gatt, status, newState)
        // Any non-success status closes this handle and clears currentGatt before choosing between
        // a retry and a failure, so no later step reuses the failed connection.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            gatt.close()
            currentGatt = null
            // With retryCount 0, a GATT_ERROR_COMMON failure schedules startGattConnection with
            // retryCount 1 after GATT_RETRY_DELAY_MS. If that attempt fails the same way, 1 < 1 is
            // false and the failure is reported.
            if (status == GATT_ERROR_COMMON && retryCount < 1) {
                console.log("示例 BLE 连接 133，准备重试")
                connectTimer = setTimeout({
                    startGattConnection(options, 1)
                }, GATT_RETRY_DELAY_MS)
                return
            }
            completeConnect(options, MxlBleResult(
                success = false, message = buildConnectErrorMessage(status),
                deviceId = options.device.deviceId, profile = null
            ))
            return
        }
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // The handle is stored before discovery so the retry timer below can reach this
            // connection.
            currentGatt = gatt
            currentDeviceId = options.device.deviceId
            console.log("示例 BLE GATT 已连接，开始发现服务")
            // A false return means discovery never started, so the attempt fails at once rather
            // than waiting for onServicesDiscovered.
            if (!gatt.discoverServices()) {
                completeConnect(options, MxlBleResult(
                    success = false, message = "蓝牙服务发现启动失败",
                    deviceId = currentDeviceId, profile = null
                ))
                return
            }
            // If the callback is still connecting with a live gatt after
            // GATT_SERVICE_DISCOVERY_RETRY_MS, discovery is requested once more.
            // onServicesDiscovered clears this timer.
            serviceDiscoveryTimer = setTimeout({
                if (isConnecting && currentGatt != null) {
                    console.log("示例 BLE 服务发现未回调，重试 discoverServices")
                    currentGatt!!.discoverServices()
                }
            }, GATT_SERVICE_DISCOVERY_RETRY_MS)
            return
        }
        // Reached when the status is success but the link has dropped. The device id is cleared
        // before the failure is reported.
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            currentDeviceId = ""
            completeConnect(options, MxlBleResult(
                success = false, message = "蓝牙已断开",
                deviceId = options.device.deviceId, profile = null
            ))
        }
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        super.onServicesDiscovered(gatt, status)
        // The timer is cleared first, whatever the status, so a late timer cannot start a second
        // discovery.
        clearServiceDiscoveryTimer()
        console.log("示例 BLE 服务发现回调：$status")
        if (status != BluetoothGatt.GATT_SUCCESS) {
            completeConnect(options, MxlBleResult(
                success = false, message = "蓝牙服务发现失败：$status",
                deviceId = options.device.deviceId, profile = null
            ))
            return
        }
        val profile = discoverGattProfile(gatt, options.device.deviceId)
        if (profile == null) {
            completeConnect(options, MxlBleResult(
                success = false, message = "未找到可写入的蓝牙特征",
                deviceId = options.device.deviceId, profile = null
            ))
            return
        }
        currentProfile = profile
        console.log("示例 BLE 写特征已就绪：" + profile.writeCharacteristicId + "，通知特征：" + profile.notifyCharacteristicId)
        // Notification setup is only started here. Its descriptor result is just logged in
        // onDescriptorWrite, so success is reported without waiting for it.
        enableNotify(gatt)
        completeConnect(options, MxlBleResult(
            success = true, message = "蓝牙连接成功，通信通道已就绪",
            deviceId = options.device.deviceId, profile = profile
        ))
    }

    /**
     * This deprecated overload reads characteristic.value and drops the event when that value is
     * null.
     */
    override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
    ) {
        super.onCharacteristicChanged(gatt, characteristic)
        val data = characteristic.value ?: return
        handleCharacteristicChanged(data)
    }

    /**
     * This overload receives the bytes directly. Both overloads end in
     * handleCharacteristicChanged.
     */
    override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray,
    ) {
        super.onCharacteristicChanged(gatt, characteristic, value)
        handleCharacteristicChanged(value)
    }

    override fun onCharacteristicWrite(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int,
    ) {
        super.onCharacteristicWrite(gatt, characteristic, status)
        console.log("示例 BLE 写入完成：" + characteristic.uuid + " status=" + status)
        // 只有写特征的写入回调才推进队列，其他特征的回调被忽略
        if (writeCharacteristic == null || !uuidMatches(characteristic.uuid.toString(), MXL_WRITE_SHORT_UUID)) {
            return
        }
        // 当前没有进行中的写入（已由超时兜底处理），此回调只计数，不推进队列
        if (!isBleWriting) {
            bleWriteUnexpectedCount++
            console.log("[BLE-DEBUG] 意外写入回调" + bleWriteUnexpectedCount.toString(10) + " (已有超时兜底处理) AE01 status=" + status)
            return
        }
        // The in-flight write is released (its timer, the busy flag and the sequence id) before
        // processBleWriteQueue runs, so the queue sees the channel as free and can send the next
        // item.
        clearBleWriteTimer()
        isBleWriting = false
        activeWriteSeqId = 0
        processBleWriteQueue()
    }

    /**
     * The descriptor write status is only logged and never checked.
     */
    override fun onDescriptorWrite(
        gatt: BluetoothGatt,
        descriptor: BluetoothGattDescriptor,
        status: Int,
    ) {
        super.onDescriptorWrite(gatt, descriptor, status)
        console.log("示例 BLE 通知描述符写入完成：" + status)
    }

}
