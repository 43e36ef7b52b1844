package uni.UNI2E48607

import io.dcloud.uniapp.extapi.getStorageSync
import io.dcloud.uniapp.extapi.removeStorageSync
import io.dcloud.uniapp.extapi.setStorageSync
import io.dcloud.uniapp.vue.CreateVueAppComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.JSON
import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uO
import io.dcloud.uts.compareTo
import io.dcloud.uts.console
import io.dcloud.uts.inc
import io.dcloud.uts.indexOf
import io.dcloud.uts.isNaN
import io.dcloud.uts.numberEquals
import io.dcloud.uts.parseInt
import io.dcloud.uts.toString
import io.dcloud.uts.toUpperCase
import io.dcloud.uts.utsArrayOf

val runBlock1 = run {
}
val GenAppClass: CreateVueAppComponent = CreateVueAppComponent(GenApp::class.java, fun(): VueComponentOptions {
    return VueComponentOptions(type = "app", name = "", inheritAttrs = true, inject = Map(), props = Map(), propsNeedCastKeys = utsArrayOf(), emits = Map(), components = Map(), styles = GenApp.styles)
}, fun(instance): GenApp {
    return GenApp(instance)
})
val BLE_SCAN_TIMEOUT_MS: Number = 8000/* 8 秒内未发现设备则停止搜索 */
val BLE_FILTER_WARM_PREFIX = "MLC-0"
val BLE_FILTER_CUP_PREFIX = "MLC"
val BLE_WARM_DISPLAY_NAME = "智能保温杯"
val BLE_CUP_DISPLAY_NAME = "黑白打印杯"
val BLE_COFFEE_DISPLAY_NAME = "咖啡杯"
val BLE_WARM_ICON = "/static/device/搜索到的保温杯.png"
val BLE_CUP_ICON = "/static/device/搜索到的打印杯.png"
val BLE_COFFEE_ICON = "/static/device/咖啡杯图标.png"
val DEVICE_TYPE_WARM = "warm"
val DEVICE_TYPE_CUP = "cup"
val STORAGE_KEY_TOKEN = "user_token"
val STORAGE_KEY_DEVICES = "mxl_devices"
val STORAGE_KEY_CUP_LANG = "mxl_cup_lang"
val STORAGE_KEY_CUP_SIGNATURE = "mxl_cup_signature"
val STORAGE_KEY_CUP_REMIND = "mxl_cup_remind"
val STORAGE_KEY_DIAL_IMAGE = "mxl_dial_image"
val STORAGE_KEY_DIAL_IS_GIF = "mxl_dial_is_gif"
val deviceStore = DeviceStore()
/* Legacy keys：旧版本地存储使用的键，用于兼容迁移老数据。 */
val STORAGE_KEY_LEGACY_DEVICE_ID = "bluetooth-deviceId"
val STORAGE_KEY_LEGACY_EQUIP_LIST = "equipList"
val STORAGE_KEY_CUP_DEVICE_ID = "printerCupDeviceId"
val API_BASE_URL = "https://app-api.example"
val API_TOKEN = "YOUR_API_TOKEN"
fun isCoffeeCupName(name: String): Boolean {
    // Checked before the plain "MLC" prefix because "MLC-06…" names also start with "MLC";
    // swapping the order would show coffee cups as print cups.
    return name.trim().toUpperCase().startsWith("MLC-06")
}
fun getDeviceDisplayName(name: String): String {
    val normalized = name.trim().toUpperCase()
    if (isCoffeeCupName(normalized)) {
        return BLE_COFFEE_DISPLAY_NAME
    }
    if (normalized.startsWith("MLC")) {
        return BLE_CUP_DISPLAY_NAME
    }
    return BLE_WARM_DISPLAY_NAME
}
fun getDeviceIconPath(name: String): String {
    val normalized = name.trim().toUpperCase()
    if (isCoffeeCupName(normalized)) {
        return BLE_COFFEE_ICON
    }
    if (normalized.startsWith("MLC")) {
        return BLE_CUP_ICON
    }
    return BLE_WARM_ICON
}
/**
 * 根据蓝牙设备名称判断设备类型。
 * - 名称包含 MLC（打印杯 / 黑白打印杯）归为 cup。
 * - 其它默认按保温杯处理。
 */
fun resolveDeviceType(name: String): String {
    // Matches "MLC" anywhere in the name, not only as a prefix, so coffee cups are typed cup as
    // well. Anything without "MLC" falls back to warm.
    val normalized = name.toUpperCase()
    if (normalized.indexOf("MLC") >= 0) {
        return DEVICE_TYPE_CUP
    }
    return DEVICE_TYPE_WARM
}
fun saveString(key: String, value: String) {
    // Write errors are ignored, so a failed write leaves the old stored value in place.
    try {
        setStorageSync(key, value)
    } catch (e: Throwable) {
    // 静默吞掉即可
    }
}
fun readString(key: String): String {
    try {
        val raw = getStorageSync(key)
        if (raw == null) {
            return ""
        }
        // Non-string values are converted: numbers and booleans to base-10 text, anything else to
        // JSON. A missing key or a read error gives "", which callers treat as absent.
        if (UTSAndroid.`typeof`(raw) == "string") {
            return raw as String
        }
        if (UTSAndroid.`typeof`(raw) == "number" || UTSAndroid.`typeof`(raw) == "boolean") {
            return raw.toString(10)
        }
        return JSON.stringify(raw)
    } catch (e: Throwable) {
        console.log("[storage] read failed:", key, e.message?.toString() ?: "")
        return ""
    }
}
fun removeStorage(key: String) {
    removeStorageSync(key)
}
/**
 * 加载当前持久化的所有设备，并同步到 store。
 */
fun loadPersistedDevices(): UTSArray<MxlDevice> {
    val devices = readDevicesFromStorage()
    deviceStore.replaceDevices(devices)
    val activeId = readString(STORAGE_KEY_LEGACY_DEVICE_ID)
    // An empty legacy id leaves the store's active device unchanged rather than clearing it.
    if (activeId.length > 0) {
        deviceStore.setActiveDevice(activeId)
    }
    return devices
}
/**
 * 将一次成功连接的设备写入持久化存储。
 * - 去重：同 deviceId 覆盖为最新连接状态。
 * - 同步旧键。
 * - 同步 store。
 */
fun persistConnectedDevice(deviceId: String, name: String): MxlDevice {
    val deviceType = resolveDeviceType(name)
    val entry = MxlDevice(deviceId, name, deviceType, true)
    // This reload also pushes the stored list and active id into deviceStore before the rewrite
    // below replaces them again.
    val current = loadPersistedDevices()
    val next = UTSArray<MxlDevice>()
    var replaced = false
    var i: Number = 0
    // Keeps the list order. A reconnected device stays in its slot and a new one is appended.
    // Every other entry is rewritten with connected=false, so at most one device is marked
    // connected.
    while(i < current.length){
        val item = current[i]
        if (item.deviceId == deviceId) {
            next.push(entry)
            replaced = true
        } else {
            next.push(MxlDevice(item.deviceId, item.name, item.deviceType, false))
        }
        i++
    }
    if (!replaced) {
        next.push(entry)
    }
    writeDevicesToStorage(next)
    // 同步旧键。
    saveString(STORAGE_KEY_LEGACY_DEVICE_ID, deviceId)
    saveString(STORAGE_KEY_LEGACY_EQUIP_LIST, buildLegacyEquipListJson(next))
    // The print-cup pointer is only set here, for cup-type devices; a warm device leaves the
    // previous cup id in place.
    if (deviceType == DEVICE_TYPE_CUP) {
        saveString(STORAGE_KEY_CUP_DEVICE_ID, deviceId)
    }
    deviceStore.replaceDevices(next)
    deviceStore.setActiveDevice(deviceId)
    return entry
}
/**
 * 从持久化存储中移除设备。
 * - 同步更新新键和旧键。
 * - 若被删设备正是当前 active 设备，则清空 active 标识。
 * - 若被删设备是当前打印杯，则清理打印杯指针。
 */
fun removePersistedDevice(deviceId: String) {
    val current = loadPersistedDevices()
    val next = UTSArray<MxlDevice>()
    var i: Number = 0
    while(i < current.length){
        if (current[i].deviceId != deviceId) {
            next.push(MxlDevice(current[i].deviceId, current[i].name, current[i].deviceType, false))
        }
        i++
    }
    writeDevicesToStorage(next)
    saveString(STORAGE_KEY_LEGACY_EQUIP_LIST, buildLegacyEquipListJson(next))
    val activeId = readString(STORAGE_KEY_LEGACY_DEVICE_ID)
    // Clears both the stored legacy id and the in-memory active device so they stay in step.
    if (activeId == deviceId) {
        removeStorage(STORAGE_KEY_LEGACY_DEVICE_ID)
        deviceStore.clearActiveDevice()
    }
    val cupId = readString(STORAGE_KEY_CUP_DEVICE_ID)
    if (cupId == deviceId) {
        removeStorage(STORAGE_KEY_CUP_DEVICE_ID)
    }
    deviceStore.replaceDevices(next)
}
/**
 * 获取某一类设备的第一台记录。
 */
fun getPersistedDeviceByType(deviceType: String): MxlDevice? {
    val all = loadPersistedDevices()
    var i: Number = 0
    while(i < all.length){
        if (all[i].deviceType == deviceType) {
            return all[i]
        }
        i++
    }
    return null
}
/**
 * 获取某一类设备的“当前 active 设备”。
 * 若 active 设备类型不匹配，或根本不存在，则回退到该类型的第一台设备。
 */
fun getActiveDeviceByType(deviceType: String): MxlDevice? {
    val all = loadPersistedDevices()
    val activeId = deviceStore.getActiveDeviceId()
    var i: Number = 0
    while(i < all.length){
        // First pass looks for the active id within the requested type. The second pass falls back
        // to the first stored device of that type, so a mismatched or missing active id still
        // returns a device.
        if (all[i].deviceType == deviceType && all[i].deviceId == activeId) {
            return all[i]
        }
        i++
    }
    i = 0
    while(i < all.length){
        if (all[i].deviceType == deviceType) {
            return all[i]
        }
        i++
    }
    return null
}
/**
 * 从存储中读设备列表。
 * 优先级：新键数据（完整）-> 旧键 equipList（兼容迁移）-> 空数组。
 */
fun readDevicesFromStorage(): UTSArray<MxlDevice> {
    val raw = readString(STORAGE_KEY_DEVICES)
    if (raw.length > 0) {
        val parsed = parseDeviceJson(raw)
        // A new-key value that parses to an empty list falls through to the legacy equipList.
        // Migrated data is not written back here; it reaches the new key on the next persist or
        // remove.
        if (parsed.length > 0) {
            return parsed
        }
    }
    // 兼容旧 equipList：仅有 name + deviceId，补默认类型并迁移成新结构。
    val legacy = readString(STORAGE_KEY_LEGACY_EQUIP_LIST)
    if (legacy.length > 0) {
        return parseLegacyEquipList(legacy)
    }
    return UTSArray<MxlDevice>()
}
/**
 * 将设备数组写入持久化存储。
 */
fun writeDevicesToStorage(devices: UTSArray<MxlDevice>) {
    saveString(STORAGE_KEY_DEVICES, JSON.stringify(devices))
}
/**
 * 解析新结构设备 JSON。
 * - 尽量容错，字段缺失时使用默认值；
 * - parse 失败返回空数组。
 */
fun parseDeviceJson(json: String): UTSArray<MxlDevice> {
    try {
        // Each element is cast to UTSJSONObject in readFieldString. A non-object element throws,
        // and the catch below returns an empty list for the whole input.
        val parsed = JSON.parse(json)
        if (parsed !is UTSArray<*>) {
            return UTSArray<MxlDevice>()
        }
        val list = parsed as UTSArray<*>
        val out = UTSArray<MxlDevice>()
        var i: Number = 0
        while(i < list.length){
            val raw = list[i]
            if (raw == null) {
                i++
                continue
            }
            val deviceId = readFieldString(raw, "deviceId")
            val name = readFieldString(raw, "name")
            if (deviceId.length == 0) {
                i++
                continue
            }
            var deviceType = readFieldString(raw, "deviceType")
            // The type is resolved from the stored name before the name falls back to deviceId, so
            // an entry with neither name nor type becomes warm.
            if (deviceType.length <= 0) {
                deviceType = resolveDeviceType(name)
            }
            out.push(
                MxlDevice(
                    deviceId,
                    if (name.length > 0) {
                        name
                    } else {
                        deviceId
                    },
                    deviceType,
                    readFieldBool(raw, "connected")
                )
            )
            i++
        }
        return out
    } catch (e: Throwable) {
        return UTSArray<MxlDevice>()
    }
}
/**
 * 将旧版 equipList（仅 name + deviceId）兼容迁移到新结构。
 */
fun parseLegacyEquipList(json: String): UTSArray<MxlDevice> {
    try {
        val parsed = JSON.parse(json)
        if (parsed !is UTSArray<*>) {
            return UTSArray<MxlDevice>()
        }
        val list = parsed as UTSArray<*>
        val out = UTSArray<MxlDevice>()
        val activeId = readString(STORAGE_KEY_LEGACY_DEVICE_ID)
        var i: Number = 0
        while(i < list.length){
            val raw = list[i]
            if (raw == null) {
                i++
                continue
            }
            val deviceId = readFieldString(raw, "deviceId")
            val name = readFieldString(raw, "name")
            if (deviceId.length == 0) {
                i++
                continue
            }
            out.push(
                MxlDevice(
                    deviceId,
                    if (name.length > 0) {
                        name
                    } else {
                        deviceId
                    },
                    resolveDeviceType(name),
                    deviceId == activeId
                )
            )
            i++
        }
        return out
    } catch (e: Throwable) {
        return UTSArray<MxlDevice>()
    }
}
/**
 * 构建旧版兼容结构（equipList）。
 */
fun buildLegacyEquipListJson(devices: UTSArray<MxlDevice>): String {
    // Only id and name are kept, so type and connected are rebuilt from the name and legacy device
    // id when read back.
    val compat = UTSArray<LegacyEquipItem>()
    var i: Number = 0
    while(i < devices.length){
        val item = devices[i]
        compat.push(LegacyEquipItem(item.deviceId, item.name))
        i++
    }
    return JSON.stringify(compat)
}
fun readFieldString(raw: Any, key: String): String {
    val obj = raw as UTSJSONObject
    val value = obj.get(key)
    if (value == null) {
        return ""
    }
    return value.toString(10)
}
fun readFieldBool(raw: Any, key: String): Boolean {
    val obj = raw as UTSJSONObject
    val value = obj.get(key)
    if (value == null) {
        return false
    }
    // Only real booleans count; a string "true" or 1 yields false.
    if (value == true || value == false) {
        return value as Boolean
    }
    return false
}
fun buildApiUrl(path: String): String {
    // Absolute URLs pass through unchanged. For example "user/info" becomes API_BASE_URL +
    // "/user/info", and "/user/info" gives the same result.
    if (numberEquals(path.indexOf("http"), 0)) {
        return path
    }
    if (numberEquals(path.indexOf("/"), 0)) {
        return API_BASE_URL + path
    }
    return API_BASE_URL + "/" + path
}
fun buildApiHeaders(contentType: String? = null): UTSJSONObject {
    val headers = _uO("token" to API_TOKEN)
    if (contentType != null && contentType.length > 0) {
        headers.set("content-type", contentType)
    }
    return headers
}
/**
 * 解析接口统一返回结构：
 * - state: 状态码；
 * - message: 错误或提示文本；
 * - uid/age/city: 不同接口按需返回。
 */
fun parseMxlApiResult(rawData: Any?): MxlApiResult {
    val result = MxlApiResult(
        state = 0,
        message = "",
        uid = "",
        age = "",
        city = ""
    )
    var payload: Any? = rawData
    if (payload == null) {
        return result
    }
    // String responses are parsed as JSON first; unparseable text returns the all-default result
    // with state 0.
    if (UTSAndroid.`typeof`(payload) == "string") {
        try {
            payload = JSON.parse(payload as String)
        } catch (e: Throwable) {
            return result
        }
    }
    if (payload == null || UTSAndroid.`typeof`(payload) != "object") {
        return result
    }
    val obj = payload as UTSJSONObject
    result.state = readNumberField(obj, "state")
    result.message = readStringField(obj, "message")
    result.uid = readStringField(obj, "uid")
    result.age = readStringField(obj, "age")
    result.city = readStringField(obj, "city")
    return result
}
fun readStringField(raw: UTSJSONObject, key: String): String {
    val value = raw.get(key)
    if (value == null) {
        return ""
    }
    return value.toString(10)
}
fun readNumberField(raw: UTSJSONObject, key: String): Number {
    val value = raw.get(key)
    if (value == null) {
        return 0
    }
    if (UTSAndroid.`typeof`(value) == "number") {
        return value as Number
    }
    // Non-number values go through parseInt, so "200" gives 200, "12abc" gives 12, "3.7" gives 3,
    // and text with no leading digits gives 0.
    val parsed = parseInt(value.toString(10), 10)
    if (isNaN(parsed)) {
        return 0
    }
    return parsed
}
