/*
 * Receives RcspAuth outcomes and updates the shared flags isDeviceAuthed and mBleConnected, which
 * are declared outside this class. On success both flags are set to true and then negotiateBleMtu
 * is called for the device, so MTU negotiation comes after authentication. The init result is only
 * logged.
 */
package uts.sdk.modules.mxlJlSdk

import android.bluetooth.BluetoothDevice

import com.jieli.jl_rcsp.impl.RcspAuth

import io.dcloud.uts.console

/**
 * 适配层：RCSP 鉴权流程响应监听器
 */
class MxlRcspAuthListener : RcspAuth.OnRcspAuthListener {

    override fun onInitResult(result: Boolean) {
        console.log("[JL-DEBUG] RcspAuthListener.onInitResult = " + result)
    }

    override fun onAuthSuccess(device: BluetoothDevice) {
        // The flags are set before negotiateBleMtu runs, so code triggered by the negotiation
        // already sees the device as authed and connected.
        isDeviceAuthed = true
        mBleConnected = true
        //#ifdef APP-ANDROID
        console.log("[JL-DEBUG] RcspAuthListener.onAuthSuccess 设备=" + device.address)
        //#endif
        negotiateBleMtu(device)
    }

    /**
     * Only isDeviceAuthed is cleared here; mBleConnected keeps its value.
     */
    override fun onAuthFailed(device: BluetoothDevice, code: Int, message: String) {
        isDeviceAuthed = false
        //#ifdef APP-ANDROID
        console.log("[JL-DEBUG] RcspAuthListener.onAuthFailed code=" + code + " msg=" + message)
        //#endif
    }
}
