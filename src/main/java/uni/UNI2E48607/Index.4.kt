package uni.UNI2E48607

import io.dcloud.uniapp.extapi.navigateTo
import io.dcloud.uniapp.extapi.showToast
import io.dcloud.uniapp.framework.extapi.NavigateToOptions
import io.dcloud.uts.Math
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts.compareTo
import io.dcloud.uts.div
import io.dcloud.uts.inc
import io.dcloud.uts.numberEquals
import io.dcloud.uts.or
import io.dcloud.uts.parseInt
import io.dcloud.uts.plus
import io.dcloud.uts.rem
import io.dcloud.uts.setTimeout
import io.dcloud.uts.shl
import io.dcloud.uts.shr
import io.dcloud.uts.split
import io.dcloud.uts.substring
import io.dcloud.uts.toString
import io.dcloud.uts.toUpperCase
import io.dcloud.uts.ushr
import io.dcloud.uts.xor
import io.dcloud.uts.and
import kotlin.text.Charsets
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions
import uts.sdk.modules.mxlBle.MxlBleConnectOptions
import uts.sdk.modules.mxlBle.MxlBleDevice
import uts.sdk.modules.mxlBle.MxlBleResult
import uts.sdk.modules.mxlJlSdk.connectBleDevice
import uts.sdk.modules.mxlJlSdk.getCurrentBleDeviceId
import uts.sdk.modules.mxlJlSdk.destroyJlBle
import uts.sdk.modules.mxlJlSdk.initBle
import uts.sdk.modules.mxlJlSdk.isBleChannelReady

// Guards against starting a second background reconnect while one is still running.
private var silentReconnectInProgress: Boolean = false

fun openPersistedDeviceById(deviceId: String, pageUrl: String, onStateRefresh: () -> Unit, onFinished: () -> Unit) {
    val devices = loadPersistedDevices()
    var target: MxlDevice? = null
    run {
        var i: Number = 0
        while (i < devices.length) {
            // If an id appears twice, the first entry wins.
            if (devices[i].deviceId == deviceId) {
                target = devices[i]
                break
            }
            i++
        }
    }
    if (target == null) {
        showToast(ShowToastOptions(title = "\u8bf7\u5148\u641c\u7d22\u5e76\u7ed1\u5b9a\u8bbe\u5907", icon = "none"))
        navigateTo(NavigateToOptions(url = "/pages/device/search"))
        onFinished()
        return
    }
    openDeviceEntry(target!!, pageUrl, onStateRefresh, onFinished)
}

fun openDeviceEntry(device: MxlDevice, pageUrl: String, onStateRefresh: () -> Unit, onFinished: () -> Unit) {
    if (isDeviceReady(device)) {
        // A ready device that isn't connected still opens the page but is not made active.
        if (device.connected) {
            deviceStore.setActiveDevice(device.deviceId)
        }
        navigateTo(NavigateToOptions(url = pageUrl))
        onFinished()
        return
    }
    showToast(ShowToastOptions(title = "\u8bbe\u5907\u672a\u8fde\u63a5\uff0c\u8bf7\u524d\u5f80\u641c\u7d22\u9875\u624b\u52a8\u8fde\u63a5", icon = "none"))
    navigateTo(NavigateToOptions(url = "/pages/device/search"))
    onFinished()
}

fun silentlyReconnectDevice(deviceType: String, onComplete: (result: MxlBleResult) -> Unit) {
    var target = getActiveDeviceByType(deviceType)
    if (target == null) {
        target = getPersistedDeviceByType(deviceType)
    }
    if (target == null || target.deviceId.length == 0) {
        onComplete(MxlBleResult(false, "\u6ca1\u6709\u53ef\u91cd\u8fde\u7684\u8bbe\u5907", ""))
        return
    }
    // The same device is already connected with a ready channel, so this reports success without
    // reconnecting.
    if (getCurrentBleDeviceId() == target.deviceId && isBleChannelReady()) {
        onComplete(MxlBleResult(true, "\u84dd\u7259\u901a\u9053\u5df2\u5c31\u7eea", target.deviceId))
        return
    }
    val currentDeviceId = getCurrentBleDeviceId()
    // Another device owns the BLE link, so it is left alone rather than replaced.
    if (currentDeviceId.length > 0 && currentDeviceId != target.deviceId) {
        onComplete(MxlBleResult(false, "\u5df2\u6709\u5176\u4ed6\u8bbe\u5907\u8fde\u63a5\uff0c\u7b49\u5f85\u5f53\u524d\u8fde\u63a5\u5b8c\u6210", currentDeviceId))
        return
    }
    if (silentReconnectInProgress) {
        onComplete(MxlBleResult(false, "\u84dd\u7259\u6b63\u5728\u540e\u53f0\u91cd\u8fde", target.deviceId))
        return
    }
    val initResult = initBle()
    if (!initResult.success) {
        onComplete(MxlBleResult(false, initResult.message, target.deviceId))
        return
    }
    // This is set only after initBle succeeds, so a failed init never leaves the guard stuck.
    silentReconnectInProgress = true
    val device: MxlDevice = target
    connectBleDevice(MxlBleConnectOptions(MxlBleDevice(deviceId = target.deviceId, name = target.name, rssi = 0), fun(connectResult: MxlBleResult){
        // This is cleared on success and on failure, before onComplete, so the callback may start
        // another reconnect. If this callback never fires, the flag stays set until
        // forceReconnectDevice clears it.
        silentReconnectInProgress = false
        if (connectResult.success) {
            persistConnectedDevice(device.deviceId, device.name)
        }
        onComplete(connectResult)
    }
    ))
}

fun forceReconnectDevice(deviceType: String, onComplete: (result: MxlBleResult) -> Unit) {
    var target = getActiveDeviceByType(deviceType)
    if (target == null) {
        target = getPersistedDeviceByType(deviceType)
    }
    if (target == null || target.deviceId.length == 0) {
        onComplete(MxlBleResult(false, "\u6ca1\u6709\u53ef\u91cd\u8fde\u7684\u8bbe\u5907", ""))
        return
    }
    // The flag is cleared first so that the delayed call below is not turned away by the
    // in-progress guard.
    silentReconnectInProgress = false
    destroyJlBle()
    // The reconnect runs 500 ms after destroyJlBle, not right away, and reuses every check in
    // silentlyReconnectDevice.
    setTimeout(fun(){
        silentlyReconnectDevice(deviceType, onComplete)
    }, 500)
}

fun normalizeHex(hex: String): String {
    return hex.split(" ").join("").toUpperCase()
}

fun byteToHex(value: Number): String {
    // Only the low byte is kept, e.g. 266 gives "0A".
    val hex = (value and 255).toString(16).toUpperCase()
    return if (hex.length == 1) "0" + hex else hex
}

fun bytesToHex(bytes: UTSArray<Number>): String {
    var result = ""
    run {
        var i: Number = 0
        while (i < bytes.length) {
            result = result + byteToHex(bytes[i])
            i++
        }
    }
    return result
}

fun hexToBytes(hex: String): UTSArray<Number> {
    val normalized = normalizeHex(hex)
    val bytes = UTSArray<Number>()
    // After spaces are removed, an odd length yields an empty array, never a partial one.
    if (normalized.length % 2 == 0) {
        var i: Number = 0
        while (i < normalized.length) {
            bytes.push(parseInt(normalized.substring(i, i + 2), 16))
            i = i + 2
        }
    }
    return bytes
}

fun reverse8(value: Number): Number {
    var result: Number = 0
    var remaining = value and 255
    run {
        var i: Number = 0
        while (i < 8) {
            result = (result shl 1) or (remaining and 1)
            remaining = remaining ushr 1
            i++
        }
    }
    return result and 255
}

fun reverse16(value: Number): Number {
    var result: Number = 0
    var remaining = value and 65535
    run {
        var i: Number = 0
        while (i < 16) {
            result = (result shl 1) or (remaining and 1)
            remaining = remaining ushr 1
            i++
        }
    }
    return result and 65535
}

// CRC-16/CCITT with reflected input and output (polynomial 0x1021, initial value 0).
fun crc16CcittAndroid(bytes: UTSArray<Number>): Number {
    val poly: Number = 4129
    var crc: Number = 0
    run {
        var i: Number = 0
        while (i < bytes.length) {
            // Each byte is bit-reversed on input, and the result is reversed by reverse16, which
            // gives the reflected variant. Empty input returns 0, which is formatted as "0000".
            val reversed = reverse8(bytes[i] and 255)
            crc = crc xor (reversed shl 8)
            var bit: Number = 0
            while (bit < 8) {
                if (!numberEquals(crc and 32768, 0)) {
                    crc = ((crc shl 1) xor poly) and 65535
                } else {
                    crc = (crc shl 1) and 65535
                }
                bit++
            }
            i++
        }
    }
    return reverse16(crc)
}

fun formatCrcHex(crc: Number): String {
    return byteToHex((crc shr 8) and 255) + byteToHex(crc and 255)
}

fun buildPrefixedCupFrame(prefix: String, payloadHex: String): String {
    // The CRC covers only the payload, not the prefix, and is appended high byte first, e.g.
    // 0x1A2B gives "1A2B".
    return normalizeHex(prefix + payloadHex + formatCrcHex(crc16CcittAndroid(hexToBytes(payloadHex))))
}

fun toHex2(n: Number): String {
    val hex = n.toString(16).toUpperCase()
    // There is no masking here, so 256 or more gives 3 or more digits.
    return if (hex.length < 2) "0" + hex else hex
}

fun minutesToHexPair(minutes: Number): UTSArray<String> {
    // Fractions are dropped first, e.g. 90.7 minutes gives 90, then ["01","1E"].
    val total = Math.floor(minutes)
    val hours = Math.floor(total / 60)
    val rest = total % 60
    return _uA(toHex2(hours), toHex2(rest))
}

// CRC-16/CCITT (initial value 0xFFFF) over a hex string, returned as 4 lowercase hex digits.
fun crc16Hex(hexStr: String): String {
    var crc: Number = 65535
    val len: Number = hexStr.length
    run {
        var i: Number = 0
        while (i < len) {
            // This expects an even-length hex string with no spaces; it is not normalized here.
            val value = parseInt(hexStr.substring(i, i + 2), 16)
            // This is the byte-at-a-time form of polynomial 0x1021. Bits above 16 can build up,
            // but the next swap and the final mask drop them.
            var x = (((crc shr 8) and 255) or ((crc shl 8) and 65535)) xor (value and 255)
            x = x xor ((x and 255) shr 4)
            x = x xor ((x shl 8) shl 4)
            crc = x xor (((x and 255) shl 4) shl 1)
            i = i + 2
        }
    }
    var hex = (crc and 65535).toString(16)
    // The result is padded to 4 lowercase digits, e.g. 0xA3 gives "00a3", unlike the uppercase
    // helpers.
    while (hex.length < 4) {
        hex = "0" + hex
    }
    return hex
}

fun createDefaultRemindSlots(): UTSArray<CupRemindSlot> {
    return _uA(
        CupRemindSlot("08:00", 8, 0, false),
        CupRemindSlot("10:00", 10, 0, false),
        CupRemindSlot("12:00", 12, 0, false),
        CupRemindSlot("14:00", 14, 0, false),
        CupRemindSlot("16:00", 16, 0, false),
        CupRemindSlot("18:00", 18, 0, false)
    )
}

fun stringToUtf8Bytes(text: String): UTSArray<Number> {
    val result = UTSArray<Number>()
    val bytes = text.toByteArray(Charsets.UTF_8)
    for (b in bytes) {
        var value = b.toInt()
        // Kotlin bytes are signed, so 0xC3 arrives as -61 and becomes 195.
        if (value < 0) {
            value += 256
        }
        result.push(value)
    }
    return result
}

fun formatTimeLabel(hour: Number, minute: Number): String {
    val hourText = if (hour < 10) "0" + hour.toString(10) else hour.toString(10)
    val minuteText = if (minute < 10) "0" + minute.toString(10) else minute.toString(10)
    return hourText + ":" + minuteText
}

fun normalizeLangIndex(raw: String): Number {
    if (raw == "en") {
        return 1
    }
    if (raw == "ru") {
        return 2
    }
    // Any unknown or empty value maps to 0, which langKeyByIndex turns back into "zh".
    return 0
}

fun langKeyByIndex(index: Number): String {
    if (numberEquals(index, 1)) {
        return "en"
    }
    if (numberEquals(index, 2)) {
        return "ru"
    }
    return "zh"
}

// Returns 1 when no signature is stored, 0 after the stored signature has been sent.
fun sendCupSignatureFromStorage(): Number {
    val signature = readString(STORAGE_KEY_CUP_SIGNATURE)
    if (signature.length == 0) {
        return 1
    }
    cupDeviceService.sendSignature(signature, null)
    // This returns 0 whatever the send does; no callback is passed.
    return 0
}

fun loadCupLangIndex(): Number {
    return normalizeLangIndex(readString(STORAGE_KEY_CUP_LANG))
}

fun saveCupLangByIndex(index: Number) {
    saveString(STORAGE_KEY_CUP_LANG, langKeyByIndex(index))
}
