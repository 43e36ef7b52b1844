/*
 * Links the WatchOpImpl protocol engine to the app's own BLE transport. Outgoing frames from the
 * engine arrive in sendDataToDevice, where they are logged and written through the shared
 * mBluetoothManager. Incoming data arrives as hex text in receiveHex and is converted and pushed
 * into the engine through notifyReceiveDeviceData. The target device comes from the constructor,
 * which resolves the address through the default adapter, or from setTargetDevice. Until a device
 * is set, getConnectedDevice returns null and receiveHex drops its input.
 */
package uts.sdk.modules.mxlJlSdk

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice

import com.jieli.jl_rcsp.impl.WatchOpImpl
import com.jieli.jl_rcsp.model.response.ExternalFlashMsgResponse

import io.dcloud.uts.console

/**
 * 适配层（精简桥接类）
 *
 *   1. 在构造时按 deviceId 解析 BluetoothDevice，供 WatchOpImpl 的业务方法取得目标设备
 *   2. 把 sendDataToDevice 的帧转发到 BluetoothManager#sendDataToDevice
 */
class MxlWatchBridge:WatchOpImpl{
    // 目标设备
    private var device: BluetoothDevice? = null;
    private var deviceId:String = "";
    constructor(deviceId:String):super(WatchOpImpl.FUNC_WATCH) {
        // sUseNewDataHandler is static on WatchOpImpl, so creating any bridge sets it for every
        // instance in the process.
        WatchOpImpl.sUseNewDataHandler = true
        this.deviceId = deviceId
        // 先尝试通过 deviceId 获取设备对象；如果取不到，后续由外部 setTargetDevice 注入
        var defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // An empty deviceId or no adapter leaves device null. A non-empty id that is not a valid
        // Bluetooth address makes getRemoteDevice throw IllegalArgumentException.
        if (defaultAdapter != null && deviceId != "") {
            this.device = defaultAdapter.getRemoteDevice(deviceId);
        }
    }
    override fun getConnectedDevice(): BluetoothDevice? {
        return device
    }

    
    
    /**
     * Replaces both the stored address and the device, so it also overrides a device resolved in
     * the constructor.
     */
    fun setTargetDevice(device:BluetoothDevice):Unit{
        this.deviceId = device.address
        this.device = device;
        // Unlike the constructor path, this also reports the device to the engine through
        // notifyBtDeviceConnection.
        this.notifyBtDeviceConnection(device,1);
        //#ifdef APP-ANDROID
        console.log("[JL-DEBUG] MxlWatchBridge.setTargetDevice device=" + device.address)
        //#endif
    }
    
    // 把 jl-rcsp 框架发出的原始字节送到真实 BLE 设备
    override fun sendDataToDevice(device:BluetoothDevice, data:ByteArray):Boolean {
        try{
            // 帧抓包：每帧发出时记录解析后的帧摘要
            //#ifdef APP-ANDROID
            val dataHex = byteArrayToHex(data)
            // The summary is built before the manager check so that the failure log below can show
            // it too.
            val packetSummary = jlPacketSummary(dataHex)
            console.log("[JL-PROTO] TX " + packetSummary + " len=" + data.size)
            //#endif

            if (mBluetoothManager == null) {
                //#ifdef APP-ANDROID
                console.log("[JL-PROTO] TX " + packetSummary + " 失败：BluetoothManager 未初始化")
                //#endif
                return false
            }

            // Any exception from logging or writing is caught below and turned into false, so the
            // engine sees a failed send rather than a throw.
            val ok = mBluetoothManager!!.sendDataToDevice(device, data)
            if (ok) {
                //#ifdef APP-ANDROID
                console.log("[JL-PROTO] TX " + packetSummary + " ok=true")
                //#endif
            } else {
                //#ifdef APP-ANDROID
                console.log("[JL-PROTO] TX " + packetSummary + " ok=false")
                //#endif
            }
            return ok
        } catch (error:Throwable){
            //#ifdef APP-ANDROID
            val errorText = error.message ?: "未知错误"
            console.log("[JL-DEBUG] MxlWatchBridge.sendDataToDevice 异常：" + errorText)
            //#endif
            return false
        }
    }

    // 把蓝牙接收到的帧推送进框架，由框架分拣到各业务回调
    // UTS 侧传入的是 Hex 文本，这里转换成字节流再投递
    fun receiveHex(hex:String):kotlin.Unit{
        if (this.device == null) {
            // 未设置目标设备时忽略
            return
        }
        val byteArray = hexToByteArray(hex)
        // Hex text that hexToByteArray returns as null is dropped without logging and never
        // reaches the engine.
        if (byteArray ==null) {
            return
        }
        this.notifyReceiveDeviceData(this.device!!,byteArray)
    }
    
    public fun getExternalFlashMsg(device:BluetoothDevice):ExternalFlashMsgResponse{
        // Uses the inherited mStatusManager for the device passed in, which may differ from the
        // bridge's target device.
        return this.mStatusManager.getExtFlashMsg(device)
    }

}
