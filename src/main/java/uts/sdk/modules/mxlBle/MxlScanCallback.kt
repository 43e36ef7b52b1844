package uts.sdk.modules.mxlBle

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult

/**
 * Turns Android scan results into MxlBleDevice values for the caller. Results with no device, or
 * whose name fails isTargetDeviceName, are dropped, and a failed scan is reported through
 * onComplete.
 */
internal class MxlScanCallback(private var options: MxlBleScanOptions) : ScanCallback() {

    override fun onScanResult(callbackType: Int, result: ScanResult) {
        super.onScanResult(callbackType, result)
        val bleDevice = result.device ?: return
        // A device with no name is tested against the filter as an empty name.
        val name = bleDevice.name ?: ""
        if (!isTargetDeviceName(name, options.nameFilter)) {
            return
        }
        val device = MxlBleDevice(
            deviceId = bleDevice.address,
            name = name,
            rssi = result.rssi,
        )
        options.onDeviceFound(device)
    }

    override fun onScanFailed(errorCode: Int) {
        super.onScanFailed(errorCode)
        options.onComplete(MxlBleResult(
            success = false, message = "蓝牙扫描失败：" + errorCode, deviceId = "", profile = null
        ))
    }
}
