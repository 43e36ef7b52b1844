/*
 * Builds cup command frames as hex strings and hands them to mxlBleService for writing. Fixed
 * commands use literal hex or CUP_CMD_ constants, while the others assemble a hex payload and pass
 * it with a three-byte prefix to buildPrefixedCupFrame. Methods with an optional onComplete use
 * writeHexWithReconnect when it is given and writeHexCommand otherwise, discarding that call's
 * result. Only requestTemperature and requestBattery return what writeHexCommand returns.
 */
package uni.UNI2E48607

import io.dcloud.uts.Date
import io.dcloud.uts.UTSArray
import io.dcloud.uts.and
import io.dcloud.uts.compareTo
import io.dcloud.uts.inc
import io.dcloud.uts.plus
import io.dcloud.uts.shr

import uts.sdk.modules.mxlBle.MxlBleResult

/**
 * 水杯设备蓝牙指令封装，指令经 mxlBleService 写入设备
 */
open class CupDeviceService() {
    // 请求水温
    fun requestTemperature(): String {
        // Sent as a literal frame without buildPrefixedCupFrame, and the string writeHexCommand
        // returns is passed back to the caller.
        return mxlBleService.writeHexCommand("1F03020000")
    }

    // 请求设备电量
    fun requestBattery(): String {
        // Same frame as the temperature request except for the third byte, 03 instead of 02.
        return mxlBleService.writeHexCommand("1F03030000")
    }

    /**
     * 发送签名文字
     *
     * @param onComplete 可选的异步回调，用于处理断开后的重连
     */
    fun sendSignature(
        text: String,
        onComplete:((result: MxlBleResult) -> Unit)? = null
    ) {
        // 将字符串转换为UTF8字节数组
        val bytes = stringToUtf8Bytes(text)

        // 构建指令：长度（2字节）+ 数据
        val lengthHex = byteToHex((bytes.length shr 8) and 0xFF) +
                       byteToHex(bytes.length and 0xFF)

        val dataHex = bytesToHex(bytes)

        // The payload is the two-byte length, high byte first, followed by the text bytes; 300
        // bytes gives bytes 0x01 and 0x2C ahead of the data. Lengths over 65535 keep only their
        // low 16 bits because of the masks.
        val frame = buildPrefixedCupFrame("1F0305", "$lengthHex$dataHex")

        // 有回调时使用带重连的写入
        if (onComplete != null) {
            mxlBleService.writeHexWithReconnect(frame, onComplete)
        } else {
            mxlBleService.writeHexCommand(frame)
        }
    }

    /**
     * 设置饮水提醒
     *
     * @param slots 提醒时间槽位数组（每个3字节，最多6个，不足补零）
     * @param onComplete 可选的异步回调，用于处理断开后的重连
     */
    fun setDrinkReminderSlots(
        slots: UTSArray<CupRemindSlot>,
        onComplete: ((result: MxlBleResult) -> Unit)? = null
    ) {
        // The payload is 12 followed by exactly six three-byte slots, so its size does not depend
        // on how many slots are passed.
        var payloadHex="12"

        // Only the first six slots are sent: eight slots give a count of 6, and four give a count
        // of 4.
        val count=if (slots.length < 6) slots.length else 6
        var i=0
        while (i<count) {
            val slot = slots[i]
            // Each slot is hour, then minute, then 01 when enabled or 00 when not.
            payloadHex += byteToHex(slot.hour) + byteToHex(slot.minute) + (if (slot.enabled) "01" else "00")
            i++
        }
        // Padding resumes at count, so four slots get two zero slots and an empty array gets six.
        var j=count
        while (j<6) {
            payloadHex += "000000"
            j++
        }

        val frame = buildPrefixedCupFrame("1F0304",payloadHex)

        // 有回调时使用带重连的写入
        if (onComplete != null) {
            mxlBleService.writeHexWithReconnect(frame, onComplete)
        } else {
            mxlBleService.writeHexCommand(frame)
        }
    }

    /**
     * 同步系统时间
     */
    fun syncTime(onComplete: ((result: MxlBleResult) -> Unit)? = null) {
        // All six fields are read from one Date, so they describe a single instant even if a
        // second boundary passes in the meantime.
        val now = Date()
        val year = now.getFullYear()
        val month = now.getMonth() + 1
        val day = now.getDate()
        val hour = now.getHours()
        val minute = now.getMinutes()
        val second = now.getSeconds()

        // The year spans two bytes, high first, so 2024 (0x07E8) is sent as bytes 0x07 then 0xE8,
        // and each of the other fields takes one byte.
        val payloadHex = "07" +
            byteToHex((year shr 8) and 0xFF) +
            byteToHex(year and 0xFF) +
            byteToHex(month) +
            byteToHex(day) +
            byteToHex(hour) +
            byteToHex(minute) +
            byteToHex(second)

        val frame = buildPrefixedCupFrame("1F0307", payloadHex)

        // 有回调时使用带重连的写入
        if (onComplete != null) {
            mxlBleService.writeHexWithReconnect(frame, onComplete)
        } else {
            mxlBleService.writeHexCommand(frame)
        }
    }

    /**
     * 查找设备
     */
    fun findDevice(onComplete: ((result: MxlBleResult) -> Unit)?= null) {
        // The find, unbind, reset and camera methods each send a fixed CUP_CMD_ constant with no
        // payload and choose the write path the same way.
        if (onComplete != null) {
            mxlBleService.writeHexWithReconnect(CUP_CMD_FIND, onComplete)
        } else {
            mxlBleService.writeHexCommand(CUP_CMD_FIND)
        }
    }

    /**
     * 解绑设备
     *
     * @param onComplete 可选的异步回调，用于处理断开后的重连
     */
    fun unbindDevice(onComplete: ((result: MxlBleResult) -> Unit)? = null) {
        if (onComplete != null) {
            mxlBleService.writeHexWithReconnect(CUP_CMD_UNBIND, onComplete)
        } else {
            mxlBleService.writeHexCommand(CUP_CMD_UNBIND)
        }
    }

    /**
     * 重置设备
     *
     * @param onComplete 可选的异步回调，用于处理断开后的重连
     */
    fun resetDevice(onComplete: ((result: MxlBleResult) -> Unit)? = null) {
        if (onComplete != null) {
            mxlBleService.writeHexWithReconnect(CUP_CMD_RESET, onComplete)
        } else {
            mxlBleService.writeHexCommand(CUP_CMD_RESET)
        }
    }

    /**
     * 打开摄像头
     *
     * @param onComplete 可选的异步回调，用于处理断开后的重连
     */
    fun openCamera( onComplete: ((result: MxlBleResult) -> Unit)? = null) {
        if (onComplete != null) {
            mxlBleService.writeHexWithReconnect(CUP_CMD_OPEN_CAMERA, onComplete)
        } else {
            mxlBleService.writeHexCommand(CUP_CMD_OPEN_CAMERA)
        }
    }

    /**
     * 关闭摄像头
     *
     * @param onComplete 可选的异步回调，用于处理断开后的重连
     */
    fun closeCamera(onComplete: ((result: MxlBleResult) -> Unit)? = null) {
        if (onComplete != null) {
            mxlBleService.writeHexWithReconnect(CUP_CMD_CLOSE_CAMERA, onComplete)
        } else {
            mxlBleService.writeHexCommand(CUP_CMD_CLOSE_CAMERA)
        }
    }

    /**
     * 发送拍照指令到设备，让设备拍照
     * @param onComplete 可选的异步回调，用于处理断开后的重连
     */
    fun sendTakePhoto(onComplete: ((result: MxlBleResult) -> Unit)?= null) {
        if (onComplete != null) {
            mxlBleService.writeHexWithReconnect(CUP_CMD_TAKE_PHOTO, onComplete)
        } else {
            mxlBleService.writeHexCommand(CUP_CMD_TAKE_PHOTO)
        }
    }

    /**
     * 设置设备语言
     * @param langHex 语言码（1字节十六进制）
     * @param onComplete 可选的异步回调
     */
    fun setLanguage(
        langHex: String,
        onComplete: ((result: MxlBleResult) -> Unit)? = null
    ) {
        // langHex is appended after 01 without any check, so a string that is not two hex digits
        // changes the frame length.
        val frame = buildPrefixedCupFrame("1F030A", "01$langHex")
        if (onComplete != null) {
            mxlBleService.writeHexWithReconnect(frame, onComplete)
        } else {
            mxlBleService.writeHexCommand(frame)
        }
    }
}
