/*
 * Sends RCSP authentication bytes to a device through the shared mBluetoothManager. It returns
 * false without sending when the manager is not set, and otherwise returns the manager's own send
 * result.
 */
package uts.sdk.modules.mxlJlSdk

import android.bluetooth.BluetoothDevice

import com.jieli.jl_rcsp.impl.RcspAuth

import io.dcloud.uts.console

/**
 * 适配层：RCSP 鉴权数据发送器
 */
class MxlRcspAuthOp : RcspAuth.IRcspAuthOp {
    override fun sendAuthDataToDevice(device: BluetoothDevice, data: ByteArray): Boolean {
        if (mBluetoothManager == null) {
            //#ifdef APP-ANDROID
            console.log("示例应用 JL Auth 写入失败：BluetoothManager 未初始化")
            //#endif
            return false
        }
        val ok = mBluetoothManager!!.sendDataToDevice(device, data)
        //#ifdef APP-ANDROID
        // 鉴权数据不写入日志，只记录长度
        console.log("示例应用 JL Auth 写入：len=" + data.size + "，" + ok)
        //#endif
        return ok
    }
}
