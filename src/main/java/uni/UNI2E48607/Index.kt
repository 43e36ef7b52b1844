/*
 * Holds the app's shared top-level logic and bootstraps the app. It keeps the paired BLE devices
 * in local storage as a JSON list, keeps the older legacy keys in step, migrates legacy data on
 * read and mirrors every change into the process-wide deviceStore. It caches the logged-in user,
 * reconciling birthday and age, and calls the app backend, the agreement and dial endpoints and a
 * chat-completion service; each parser accepts loose JSON and each call reports through
 * onSuccess/onFail callbacks. Module-level state is shared by every caller: deviceStore,
 * loadedProvinces, the silent-reconnect flag, the pending crop path and the AI advice usage
 * records kept per user key. main must run definePageRoutes and defineAppConfig before mounting,
 * because the component registrations below are only reachable through those routes.
 */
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
import io.dcloud.uniapp.extapi.navigateTo as uni_navigateTo
import io.dcloud.uniapp.extapi.reLaunch as uni_reLaunch
import io.dcloud.uniapp.extapi.request as uni_request
import io.dcloud.uniapp.extapi.showActionSheet as uni_showActionSheet
import io.dcloud.uniapp.extapi.showModal as uni_showModal
import io.dcloud.uniapp.extapi.showToast as uni_showToast
import io.dcloud.uniapp.framework.extapi.NavigateToOptions
import io.dcloud.uniapp.framework.extapi.ReLaunchOptions
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uts.Date
import io.dcloud.uts._uA
import io.dcloud.uts.minus
import io.dcloud.uts.plus
import io.dcloud.uts.split
import uts.sdk.modules.DCloudUniActionSheet.ShowActionSheetOptions
import uts.sdk.modules.DCloudUniActionSheet.ShowActionSheetSuccess
import uts.sdk.modules.DCloudUniModal.ShowModalOptions
import uts.sdk.modules.DCloudUniModal.ShowModalSuccess
import uts.sdk.modules.DCloudUniNetwork.RequestFail
import uts.sdk.modules.DCloudUniNetwork.RequestOptions
import uts.sdk.modules.DCloudUniNetwork.RequestSuccess
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions
import io.dcloud.uniapp.extapi.navigateTo
import io.dcloud.uniapp.extapi.showToast
import io.dcloud.uts.toString_number_nullable
import io.dcloud.uts.gson.reflect.TypeToken
import java.lang.reflect.Type
import uts.sdk.modules.DCloudUniNetwork.NetworkManager
import uts.sdk.modules.DCloudUniNetwork.RequestNetworkListener
import uts.sdk.modules.mxlJlSdk.getCurrentBleDeviceId
import uts.sdk.modules.mxlJlSdk.isBleChannelReady
import io.dcloud.uts.Math
import io.dcloud.uts.div
import io.dcloud.uts.or
import io.dcloud.uts.rem
import io.dcloud.uts.setTimeout
import io.dcloud.uts.shl
import io.dcloud.uts.shr
import io.dcloud.uts.substring
import io.dcloud.uts.ushr
import io.dcloud.uts.xor
import io.dcloud.uts.and
import kotlin.text.Charsets
import uts.sdk.modules.mxlBle.MxlBleConnectOptions
import uts.sdk.modules.mxlBle.MxlBleDevice
import uts.sdk.modules.mxlBle.MxlBleResult
import uts.sdk.modules.mxlJlSdk.connectBleDevice
import uts.sdk.modules.mxlJlSdk.destroyJlBle
import uts.sdk.modules.mxlJlSdk.initBle
import io.dcloud.uniapp.vue.*
import io.dcloud.uniapp.vue.shared.*
import io.dcloud.uts.*
import io.dcloud.uniapp.extapi.downloadFile as uni_downloadFile
import uts.sdk.modules.DCloudUniCanvas.CanvasContext
import uts.sdk.modules.DCloudUniNetwork.DownloadFileOptions
import io.dcloud.uniapp.framework.UniPageMeta
import io.dcloud.uniapp.framework.UniPageRoute
import io.dcloud.uniapp.framework.__uniConfig
import io.dcloud.uniapp.framework.__uniRoutes
import io.dcloud.uniapp.framework.getUniApp
import io.dcloud.uniapp.runtime.CanvasRenderingContext2D
import io.dcloud.uniapp.runtime.UniCanvasElement
import io.dcloud.uniapp.runtime.UniImageElementImpl
import io.dcloud.uniapp.runtime.UniNativeApp
import io.dcloud.uniapp.vue.VueApp
import io.dcloud.uniapp.vue.createSSRApp
import io.dcloud.uniapp.vue.enableStyleIsolation
import io.dcloud.uts._uM

val runBlock1 = run {
}
/**
 * Registers the root app component; createApp hands this registration to createSSRApp, and main
 * mounts the result.
 */
val GenAppClass: CreateVueAppComponent = CreateVueAppComponent(GenApp::class.java, fun(): VueComponentOptions {
    return VueComponentOptions(type = "app", name = "", inheritAttrs = true, inject = Map(), props = Map(), propsNeedCastKeys = utsArrayOf(), emits = Map(), components = Map(), styles = GenApp.styles)
}, fun(instance): GenApp {
    return GenApp(instance)
})
val BLE_SCAN_TIMEOUT_MS: Number = 8000/* 8 秒内未发现设备则停止搜索 */
/**
 * resolveDeviceType treats names starting with this prefix as warm devices, except the MLC-05 and
 * MLC-06 models, which count as cups.
 */
val BLE_FILTER_WARM_PREFIX = "MLC-0"
val BLE_FILTER_CUP_PREFIX = "MLC"
/**
 * getDeviceDisplayName and getDeviceIconPath pick one of these three name/icon pairs, so the label
 * and the icon shown for a device always agree.
 */
val BLE_WARM_DISPLAY_NAME = "智能保温杯"
val BLE_CUP_DISPLAY_NAME = "黑白打印杯"
val BLE_COFFEE_DISPLAY_NAME = "咖啡杯"
val BLE_WARM_ICON = "/static/device/搜索到的保温杯.png"
val BLE_CUP_ICON = "/static/device/搜索到的打印杯.png"
val BLE_COFFEE_ICON = "/static/device/咖啡杯图标.png"
/**
 * These strings are stored inside each persisted device record, and getPersistedDeviceByType
 * compares them exactly, so renaming a value would stop lookups from matching records that are
 * already saved.
 */
val DEVICE_TYPE_WARM = "warm"
val DEVICE_TYPE_CUP = "cup"
val STORAGE_KEY_TOKEN = "user_token"
/**
 * Holds the JSON array written by writeDevicesToStorage. This is the primary source that
 * readDevicesFromStorage consults first.
 */
val STORAGE_KEY_DEVICES = "mxl_devices"
/**
 * Stores "zh", "en" or "ru", as produced by saveCupLangByIndex; normalizeLangIndex maps any other
 * content to index 0.
 */
val STORAGE_KEY_CUP_LANG = "mxl_cup_lang"
val STORAGE_KEY_CUP_SIGNATURE = "mxl_cup_signature"
/**
 * Stores the JSON of the six reminder slots; loadCupRemindSlots falls back to the defaults unless
 * exactly six entries parse.
 */
val STORAGE_KEY_CUP_REMIND = "mxl_cup_remind"
val STORAGE_KEY_DIAL_IMAGE = "mxl_dial_image"
val STORAGE_KEY_DIAL_IS_GIF = "mxl_dial_is_gif"
/**
 * One instance of each is created for the whole process, so every page reads and mutates the same
 * device list and active id through deviceStore.
 */
val deviceStore = DeviceStore()
val mxlBleService = MxlBleService()
val cupDeviceService = CupDeviceService()
val dialDeviceService = DialDeviceService()
// These take other JVM names: the getters of the vals above already use getDeviceStore() etc.
@JvmName("deviceStoreInstance")
fun getDeviceStore(): DeviceStore {
    return deviceStore
}
@JvmName("mxlBleServiceInstance")
fun getMxlBleService(): MxlBleService {
    return mxlBleService
}
@JvmName("cupDeviceServiceInstance")
fun getCupDeviceService(): CupDeviceService {
    return cupDeviceService
}
/* Legacy keys：旧版本地存储使用的键，用于兼容迁移老数据。 */
val STORAGE_KEY_LEGACY_DEVICE_ID = "bluetooth-deviceId"
/**
 * Legacy list of {deviceId, name} pairs, rebuilt by buildLegacyEquipListJson on every persist or
 * remove so that older readers stay in step.
 */
val STORAGE_KEY_LEGACY_EQUIP_LIST = "equipList"
/**
 * Set to the id of the most recently connected cup-type device, and cleared only when
 * removePersistedDevice removes that same id.
 */
val STORAGE_KEY_CUP_DEVICE_ID = "printerCupDeviceId"
/**
 * buildApiUrl prefixes relative paths with this base; fetchAgreementDocument uses
 * CHANNEL_CONFIG_BASE_URL instead.
 */
val API_BASE_URL = "https://app-api.example"
/**
 * Sent as the "token" header by buildApiHeaders and by fetchAgreementDocument.
 */
val API_TOKEN = "YOUR_API_TOKEN"
fun isCoffeeCupName(name: String): Boolean {
    // Trims and uppercases the name, so " mlc-06x" counts as a coffee cup, just as "MLC-06X" does.
    return name.trim().toUpperCase().startsWith("MLC-06")
}
fun getDeviceDisplayName(name: String): String {
    val normalized = name.trim().toUpperCase()
    // The coffee test runs first because an MLC-06 name would otherwise also pass the cup test
    // below and get the print-cup label.
    if (isCoffeeCupName(normalized)) {
        return BLE_COFFEE_DISPLAY_NAME
    }
    // The cup label also requires an "MLC" prefix. "XMLC1" resolves to cup in resolveDeviceType
    // but fails startsWith here, so it still gets the warm label.
    if (normalized.startsWith("MLC") && resolveDeviceType(normalized) == DEVICE_TYPE_CUP) {
        return BLE_CUP_DISPLAY_NAME
    }
    return BLE_WARM_DISPLAY_NAME
}
fun getDeviceIconPath(name: String): String {
    val normalized = name.trim().toUpperCase()
    if (isCoffeeCupName(normalized)) {
        return BLE_COFFEE_ICON
    }
    // Mirrors getDeviceDisplayName branch for branch, so the icon and the label never disagree for
    // the same name.
    if (normalized.startsWith("MLC") && resolveDeviceType(normalized) == DEVICE_TYPE_CUP) {
        return BLE_CUP_ICON
    }
    return BLE_WARM_ICON
}
/**
 * 根据蓝牙设备名称判断设备类型。
 * - 名称包含 MLC（打印杯 / 黑白打印杯 / 咖啡杯）归为 cup，MLC-05、MLC-06 以外的 BLE_FILTER_WARM_PREFIX 开头的除外。
 * - 其它默认按保温杯处理。
 */
fun resolveDeviceType(name: String): String {
    // Matches "MLC" anywhere in the name, not only as a prefix. "MLC-0…" names are warm devices,
    // except the cup models "MLC-05…" and "MLC-06…" (coffee cup). Anything without "MLC" falls
    // back to warm.
    val normalized = name.toUpperCase()
    // Unlike the display helpers, this does not trim first. " MLC-01" fails the warm-prefix test
    // but still contains "MLC", so it resolves to cup; "MLC-01" resolves to warm and "MLC-05A" to
    // cup.
    val warmModel = normalized.startsWith(BLE_FILTER_WARM_PREFIX) && !normalized.startsWith("MLC-05") && !normalized.startsWith("MLC-06")
    if (normalized.indexOf("MLC") >= 0 && !warmModel) {
        return DEVICE_TYPE_CUP
    }
    return DEVICE_TYPE_WARM
}
fun saveString(key: String, value: String) {
    // Any storage error is dropped. Callers such as persistConnectedDevice go on to update
    // deviceStore even when the write failed, so the store can briefly differ from disk.
    try {
        setStorageSync(key, value)
    } catch (e: Throwable) {
    // 静默吞掉即可
    }
}
/**
 * Converts whatever is stored into a string: a stored 5 gives "5", true gives "true", and objects
 * or arrays come back as JSON. Callers treat "" as both "absent" and "unreadable", since a failed
 * read also returns "".
 */
fun readString(key: String): String {
    try {
        val raw = getStorageSync(key)
        if (raw == null) {
            return ""
        }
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
    // Unlike saveString this is not wrapped in try, so a storage exception propagates to the
    // caller.
    removeStorageSync(key)
}
/**
 * 加载当前持久化的所有设备，并同步到 store。
 */
fun loadPersistedDevices(): UTSArray<MxlDevice> {
    // Every loader call also overwrites deviceStore's device list, so helpers that start with
    // loadPersistedDevices refresh the store as a side effect.
    val devices = readDevicesFromStorage()
    deviceStore.replaceDevices(devices)
    val activeId = readString(STORAGE_KEY_LEGACY_DEVICE_ID)
    // An empty legacy active key leaves the store's previous active id untouched rather than
    // clearing it.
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
    // The new entry is the only record that gets connected = true; every other record is rewritten
    // as disconnected below.
    val entry = MxlDevice(deviceId, name, deviceType, true)
    val current = loadPersistedDevices()
    val next = UTSArray<MxlDevice>()
    var replaced = false
    var i: Number = 0
    // Rebuilds the list in stored order. Each record with a matching id is replaced by the fresh
    // entry and every other record is copied with connected = false, so only the device just
    // connected reads as connected afterwards.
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
    // A device not seen before is appended. For example, stored [A, B] plus connecting C gives [A
    // off, B off, C on]; connecting A afterwards gives [A on, B off, C off].
    if (!replaced) {
        next.push(entry)
    }
    writeDevicesToStorage(next)
    // 同步旧键。
    saveString(STORAGE_KEY_LEGACY_DEVICE_ID, deviceId)
    // The legacy equipList keeps only ids and names, so it is rebuilt from the same list just
    // written under the new key.
    saveString(STORAGE_KEY_LEGACY_EQUIP_LIST, buildLegacyEquipListJson(next))
    // Only cup-type devices move the print-cup pointer; connecting a warm device leaves the
    // previous cup id in place.
    if (deviceType == DEVICE_TYPE_CUP) {
        saveString(STORAGE_KEY_CUP_DEVICE_ID, deviceId)
    }
    // The store is updated after storage, so the store and disk end with the same list and the
    // same active id.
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
    // Loading first also resets the store from disk, so the removal works on the persisted list
    // rather than on an in-memory copy.
    val current = loadPersistedDevices()
    val next = UTSArray<MxlDevice>()
    var i: Number = 0
    while(i < current.length){
        if (current[i].deviceId != deviceId) {
            // Surviving records are all marked disconnected, including one that was connected
            // before the removal.
            next.push(MxlDevice(current[i].deviceId, current[i].name, current[i].deviceType, false))
        }
        i++
    }
    writeDevicesToStorage(next)
    saveString(STORAGE_KEY_LEGACY_EQUIP_LIST, buildLegacyEquipListJson(next))
    // The active id is compared against the legacy key, not against deviceStore, because the
    // legacy key is the value loadPersistedDevices restores into the store.
    val activeId = readString(STORAGE_KEY_LEGACY_DEVICE_ID)
    if (activeId == deviceId) {
        removeStorage(STORAGE_KEY_LEGACY_DEVICE_ID)
        deviceStore.clearActiveDevice()
    }
    val cupId = readString(STORAGE_KEY_CUP_DEVICE_ID)
    if (cupId == deviceId) {
        removeStorage(STORAGE_KEY_CUP_DEVICE_ID)
    }
    // Replacing the list last means the store reflects the removal only after every storage key
    // has been rewritten.
    deviceStore.replaceDevices(next)
}
/**
 * 获取某一类设备的第一台记录。
 */
fun getPersistedDeviceByType(deviceType: String): MxlDevice? {
    // Returns the first match in stored order; since new devices are appended, this is the oldest
    // persisted device of that type.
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
    // loadPersistedDevices has just copied the legacy active key into the store, so this reflects
    // storage whenever that key is non-empty.
    val activeId = deviceStore.activeDeviceId
    var i: Number = 0
    while(i < all.length){
        if (all[i].deviceType == deviceType && all[i].deviceId == activeId) {
            return all[i]
        }
        i++
    }
    // Second pass: when the active device is missing or of another type, the first device of the
    // requested type is returned instead.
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
        // A parse that yields no devices ("[]" or only invalid records) falls through to the
        // legacy key. removePersistedDevice writes both keys, so an emptied list stays empty.
        if (parsed.length > 0) {
            return parsed
        }
    }
    // 兼容旧 equipList：仅有 name + deviceId，补默认类型并迁移成新结构。
    val legacy = readString(STORAGE_KEY_LEGACY_EQUIP_LIST)
    if (legacy.length > 0) {
        // The migrated list is not written back here; it reaches the new key only on the next
        // persistConnectedDevice or removePersistedDevice call.
        return parseLegacyEquipList(legacy)
    }
    return UTSArray<MxlDevice>()
}
/**
 * 将设备数组写入持久化存储。
 */
fun writeDevicesToStorage(devices: UTSArray<MxlDevice>) {
    // parseDeviceJson reads back the keys deviceId, name, deviceType and connected, so the
    // serialized form must keep those keys.
    saveString(STORAGE_KEY_DEVICES, JSON.stringify(devices))
}
/**
 * 解析新结构设备 JSON。
 * - 尽量容错，字段缺失时使用默认值；
 * - parse 失败返回空数组。
 */
fun parseDeviceJson(json: String): UTSArray<MxlDevice> {
    try {
        val parsed = JSON.parse(json)
        // Anything other than a JSON array, including an object or a number, yields an empty list,
        // which sends readDevicesFromStorage on to the legacy key.
        if (parsed !is UTSArray<*>) {
            return UTSArray<MxlDevice>()
        }
        val out = UTSArray<MxlDevice>()
        var i: Number = 0
        while(i < parsed.length){
            val raw = parsed[i]
            if (raw == null) {
                i++
                continue
            }
            // readFieldString casts the element to an object, so a non-object element throws, and
            // the catch below turns the whole input into an empty list.
            val deviceId = readFieldString(raw, "deviceId")
            val name = readFieldString(raw, "name")
            // Records without an id are skipped, because the id is the key used for
            // de-duplication, removal and active selection.
            if (deviceId.length == 0) {
                i++
                continue
            }
            var deviceType = readFieldString(raw, "deviceType")
            // Records saved without a type have it derived again from the name, so they still
            // match getPersistedDeviceByType.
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
        val out = UTSArray<MxlDevice>()
        // The legacy format has no connected flag, so the device whose id equals the legacy active
        // key is the only one marked connected.
        val activeId = readString(STORAGE_KEY_LEGACY_DEVICE_ID)
        var i: Number = 0
        while(i < parsed.length){
            val raw = parsed[i]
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
    // Drops deviceType and connected, leaving exactly the {deviceId, name} shape that
    // parseLegacyEquipList reads.
    val compat = UTSArray<LegacyEquipItem>()
    var i: Number = 0
    while(i < devices.length){
        val item = devices[i]
        compat.push(LegacyEquipItem(item.deviceId, item.name))
        i++
    }
    return JSON.stringify(compat)
}
/**
 * Numbers become decimal text (12 gives "12") and missing keys give "". The cast throws when raw
 * is not an object.
 */
fun readFieldString(raw: Any, key: String): String {
    val obj = raw as UTSJSONObject
    val value = obj.get(key)
    if (value == null) {
        return ""
    }
    return value.toString(10)
}
/**
 * Only real booleans count: "true", 1 or null all give false.
 */
fun readFieldBool(raw: Any, key: String): Boolean {
    val obj = raw as UTSJSONObject
    val value = obj.get(key)
    if (value == null) {
        return false
    }
    if (value == true || value == false) {
        return value as Boolean
    }
    return false
}
fun buildApiUrl(path: String): String {
    if (numberEquals(path.indexOf("http"), 0)) {
        return path
    }
    if (numberEquals(path.indexOf("/"), 0)) {
        return API_BASE_URL + path
    }
    return API_BASE_URL + "/" + path
}
fun buildApiHeaders(contentType: String? = null): UTSJSONObject {
    // The token header is always present; content-type is added only for a non-empty value, which
    // POST calls use to send form encoding.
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
    // The defaults make a missing or unreadable state read as 0, and callers only treat state 1 as
    // success, so any malformed body counts as failure.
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
    // String bodies are parsed as JSON first; a parse failure returns the defaults rather than
    // throwing into the request callback.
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
/**
 * A number is returned as is, and text goes through parseInt: "1" gives 1, "1abc" gives 1 under
 * parseInt's leading-digit rule, and "x" gives 0.
 */
fun readNumberField(raw: UTSJSONObject, key: String): Number {
    val value = raw.get(key)
    if (value == null) {
        return 0
    }
    if (UTSAndroid.`typeof`(value) == "number") {
        return value as Number
    }
    val parsed = parseInt(value.toString(10), 10)
    if (isNaN(parsed)) {
        return 0
    }
    return parsed
}
/**
 * This token key is separate from STORAGE_KEY_TOKEN ("user_token"); clearLoginSession removes this
 * one and not the other.
 */
val STORAGE_KEY_TOKEN__1 = "mxl_api_token"

val STORAGE_KEY_USER_INFO = "mxl_api_user_info"

/**
 * The birthday has its own key as well, and clearLoginSession does not remove it, so
 * resolveBirthday can still restore it after a logout and a later login.
 */
val STORAGE_KEY_BIRTHDAY = "mxl_api_birthday"

val STORAGE_KEY_PRIVACY_ACCEPTED = "mxl_privacy_accepted"

/**
 * Asks the backend for a profile by uid. A parsed user goes to onSuccess; otherwise the server's
 * message, or a fixed text, goes to onFail.
 */
fun getUserInfo(uid: String, onSuccess: (LoginUserInfo) -> Unit, onFail: (String) -> Unit) {
	uni_request<Any>(
		RequestOptions(
			url = buildApiUrl("/userinfo"),
			data = _uO("uid" to uid),
			header = buildApiHeaders(),
			method = "GET",
			success = fun(res: RequestSuccess<Any>){
				if (!numberEquals(res.statusCode, 200)) {
					onFail("获取用户信息失败")
					return
				}
				// The user parse is tried first; the flat result is parsed only to obtain an error
				// message once no user could be built.
				val user = parseUserInfoResponse(res.data, uid)
				if (user != null) {
					onSuccess(user)
					return
				}
				val result = parseMxlApiResult(res.data)
				onFail(if (result.message.length > 0) result.message else "获取用户信息失败")
			},
			fail = fun(err: RequestFail){
				onFail("网络请求失败")
			}
		)
	)
}

/**
 * Posts age and city as form fields. Success requires HTTP 200 and state 1, and the server's
 * message is preferred over the fixed texts in both outcomes.
 */
fun updateUserInfo(params: UpdateUserInfoParams, onSuccess: (String) -> Unit, onFail: (String) -> Unit) {
	uni_request<Any>(
		RequestOptions(
			url = buildApiUrl("/user-update"),
			data = _uO("uid" to params.uid, "age" to params.age, "city" to params.city),
			header = buildApiHeaders("application/x-www-form-urlencoded"),
			method = "POST",
			success = fun(res: RequestSuccess<Any>){
				if (!numberEquals(res.statusCode, 200)) {
					onFail("资料更新失败")
					return
				}
				val result = parseMxlApiResult(res.data)
				if (numberEquals(result.state, 1)) {
					onSuccess(if (result.message.length > 0) result.message else "资料更新成功")
					return
				}
				onFail(if (result.message.length > 0) result.message else "资料更新失败")
			},
			fail = fun(err: RequestFail){
				onFail("网络请求失败")
			}
		)
	)
}

/**
 * Returns null unless the body parses to an object whose state is 1. The user then comes from the
 * nested "info" object, or else from the flat fields.
 */
fun parseUserInfoResponse(rawData: Any?, fallbackUid: String): LoginUserInfo? {
	if (rawData == null) {
		return null
	}
	var data: Any? = rawData
	if (UTSAndroid.`typeof`(data) == "string") {
		try {
			data = JSON.parse(data as String)
		}
		catch (e: Throwable) {
			return null
		}
	}
	if (data == null || UTSAndroid.`typeof`(data) != "object") {
		return null
	}
	val obj = data as UTSJSONObject
	val rawState = obj["state"]
	// state accepts a number or numeric text: "1" and 1 both pass, while a missing or non-numeric
	// state stays 0 and is rejected.
	var state: Number = 0
	if (rawState != null) {
		if (UTSAndroid.`typeof`(rawState) == "number") {
			state = rawState as Number
		} else {
			val parsedState = parseInt(rawState.toString(10), 10)
			if (!isNaN(parsedState)) {
				state = parsedState
			}
		}
	}
	if (!numberEquals(state, 1)) {
		return null
	}
	val rawInfo = obj["info"]
	if (rawInfo != null && UTSAndroid.`typeof`(rawInfo) == "object") {
		val info = rawInfo as UTSJSONObject
		val resolvedUid = readStringField__1(info, "uid")
		// The result never carries a birthday; mergeLoginUserInfo keeps the cached one instead. A
		// blank uid in info is replaced by the uid that was asked for.
		return LoginUserInfo(uid = if (resolvedUid.length > 0) resolvedUid else fallbackUid, age = readStringField__1(info, "age"), birthday = "", city = readStringField__1(info, "city"), mobile = readStringField__1(info, "mobile"), sex = readStringField__1(info, "sex"))
	}
	// Without an info object, fall back to the flat fields of the result
	val result = parseMxlApiResult(data)
	// fallbackUid keeps the result non-null when state is 1 but neither info nor uid came back;
	// age and city may then be empty strings.
	if (result.uid.length > 0 || fallbackUid.length > 0) {
		return LoginUserInfo(uid = if (result.uid.length > 0) result.uid else fallbackUid, age = result.age, birthday = "", city = result.city, mobile = "", sex = "")
	}
	return null
}

fun readStringField__1(raw: UTSJSONObject, key: String): String {
	val value = raw[key] ?: return ""
	return value.toString(10)
}

/**
 * Computes whole years from "Y-M-D" against today's local date. For a birthday in month 6, day 15,
 * a today in month 3 subtracts one from the year difference.
 */
fun calculateAgeFromBirthday(dateText: String): String {
	val parts = dateText.split("-")
	if (parts.length < 3) {
		return ""
	}
	val year = parseInt(parts[0], 10)
	val month = parseInt(parts[1], 10)
	val day = parseInt(parts[2], 10)
	if (isNaN(year) || isNaN(month) || isNaN(day)) {
		return ""
	}
	val now = Date()
	var age = now.getFullYear() - year
	val currentMonth = now.getMonth() + 1
	val currentDay = now.getDate()
	// The birthday has not happened yet this year when today's month is earlier, or the month
	// matches and today's day is earlier.
	if (currentMonth < month || (numberEquals(currentMonth, month) && currentDay < day)) {
		age -= 1
	}
	// Clamped to a minimum of 1, so a birthday later this year or in the future still gives "1"
	// rather than "0" or a negative.
	val normalizedAge = if (age < 1) 1 else age
	return normalizedAge.toString(10)
}

fun birthdayFromAge(ageText: String): String {
	// Estimates a birthday on January 1: an age of "30" gives the current year minus 30 followed
	// by "-01-01". Non-numeric text or ages below 1 give "".
	val age = parseInt(ageText, 10)
	if (isNaN(age) || age < 1) {
		return ""
	}
	return (Date().getFullYear() - age).toString(10) + "-01-01"
}

fun isValidBirthday(dateText: String): Boolean {
	val parts = dateText.split("-")
	if (parts.length < 3) {
		return false
	}
	val year = parseInt(parts[0], 10)
	val month = parseInt(parts[1], 10)
	val day = parseInt(parts[2], 10)
	// A loose range check: day 31 passes for any month, including month 2, and a string with more
	// than three parts still passes if its first three do.
	return !isNaN(year) && !isNaN(month) && !isNaN(day) && year > 1900 && month >= 1 && month <= 12 && day >= 1 && day <= 31
}

/**
 * The logged-in user, read from storage on each access; null when logged out.
 */
val loginUserInfo: LoginUserInfo?
    @JvmName("loginUserInfo") get() = getLoginUserInfo()

fun getLoginUserInfo(): LoginUserInfo? {
	// Read from storage on every call, with no in-memory cache, so a save or clear is seen at once
	// by the next call.
	val raw = readString(STORAGE_KEY_USER_INFO)
	if (raw.length == 0) {
		return null
	}
	try {
		val parsed = JSON.parse(raw)
		if (parsed != null && UTSAndroid.`typeof`(parsed) == "object") {
			val data = parsed as UTSJSONObject
			val uid = readField(data, "uid")
			// A stored record without a uid counts as logged out.
			if (uid.length == 0) {
				return null
			}
			// An invalid stored birthday is replaced by the separate birthday key when that key
			// holds a valid value.
			val birthday = resolveBirthday(readField(data, "birthday"))
			return LoginUserInfo(uid = uid, age = readField(data, "age"), birthday = birthday, city = readField(data, "city"), mobile = readField(data, "mobile"), sex = readField(data, "sex"))
		}
	}
	catch (e: Throwable) {}
	return null
}

fun saveLoginUserInfo(user: LoginUserInfo) {
	// The age is recomputed from the resolved birthday before saving, and the birthday is also
	// written to its own key.
	val resolved = withResolvedBirthday(user)
	saveString(STORAGE_KEY_USER_INFO, JSON.stringify(resolved))
	persistBirthday(resolved.birthday)
}

/**
 * Invalid input is ignored entirely. The stored user is rewritten only when the birthday changed,
 * and its age is left as is until the next saveLoginUserInfo recomputes it.
 */
fun saveCachedBirthday(birthday: String) {
	if (!isValidBirthday(birthday)) {
		return
	}
	persistBirthday(birthday)
	val current = getLoginUserInfo()
	if (current != null && current.birthday != birthday) {
		val updated = LoginUserInfo(uid = current.uid, age = current.age, birthday = birthday, city = current.city, mobile = current.mobile, sex = current.sex)
		saveString(STORAGE_KEY_USER_INFO, JSON.stringify(updated))
	}
}

fun isProfileCompleted(user: LoginUserInfo?): Boolean {
	if (user == null) {
		return false
	}
	// Only age and city are required; mobile and sex may stay empty.
	return user.age.length > 0 && user.city.length > 0
}

fun clearLoginSession() {
	// Device records, the birthday key and STORAGE_KEY_TOKEN are left in place.
	removeStorage(STORAGE_KEY_USER_INFO)
	removeStorage(STORAGE_KEY_TOKEN__1)
}

fun refreshLoginUserInfo(onSuccess: (LoginUserInfo) -> Unit, onFail: (String) -> Unit) {
	val current = getLoginUserInfo()
	// Without a cached user there is no uid to query, so the request is never sent.
	if (current == null) {
		onFail("未登录")
		return
	}
	getUserInfo(current.uid, fun(user){
		// The merge keeps cached values wherever the server returned empty fields, and the merged
		// record is stored before the caller sees it.
		val merged = mergeLoginUserInfo(current, user)
		saveLoginUserInfo(merged)
		onSuccess(merged)
	}, onFail)
}

fun mergeLoginUserInfo(cached: LoginUserInfo, remote: LoginUserInfo): LoginUserInfo {
	var birthday = resolveBirthday(cached.birthday)
	// Non-empty remote fields win over cached ones, but the birthday always comes from the cache
	// or the birthday key.
	var age = if (remote.age.length > 0) remote.age else cached.age
	// Derive a birthday from the age when none is known, then recompute the age from it
	if (!isValidBirthday(birthday) && age.length > 0) {
		birthday = birthdayFromAge(age)
	}
	// Worked example: no valid birthday and age "30" give an estimated birthday on January 1 of
	// the current year minus 30, and recomputing from it yields "30" again on any day of the year,
	// so the estimate is stable.
	if (isValidBirthday(birthday)) {
		age = calculateAgeFromBirthday(birthday)
		if (age.length <= 0) {
			age = if (remote.age.length > 0) remote.age else cached.age
		}
	}
	val merged = LoginUserInfo(uid = if (remote.uid.length > 0) remote.uid else cached.uid, age = age, birthday = birthday, city = if (remote.city.length > 0) remote.city else cached.city, mobile = if (remote.mobile.length > 0) remote.mobile else cached.mobile, sex = if (remote.sex.length > 0) remote.sex else cached.sex)
	// An estimated birthday is persisted too, so later calls treat it as known instead of
	// estimating it again.
	persistBirthday(merged.birthday)
	return merged
}

/**
 * Returns the first valid value among the argument and the birthday key, or "".
 */
fun resolveBirthday(birthday: String): String {
	if (isValidBirthday(birthday)) {
		return birthday
	}
	val stored = readString(STORAGE_KEY_BIRTHDAY)
	if (isValidBirthday(stored)) {
		return stored
	}
	return ""
}

fun withResolvedBirthday(user: LoginUserInfo): LoginUserInfo {
	val birthday = resolveBirthday(user.birthday)
	// Without any valid birthday the user is returned unchanged, keeping whatever age text it
	// already had.
	if (birthday.length == 0) {
		return user
	}
	val fallbackAge = user.age
	val age = calculateAgeFromBirthday(birthday)
	return LoginUserInfo(uid = user.uid, age = if (age.length > 0) age else fallbackAge, birthday = birthday, city = user.city, mobile = user.mobile, sex = user.sex)
}

fun persistBirthday(birthday: String) {
	// Invalid values are never written, so the birthday key only ever holds text that passed
	// isValidBirthday.
	if (isValidBirthday(birthday)) {
		saveString(STORAGE_KEY_BIRTHDAY, birthday)
	}
}

fun readField(raw: UTSJSONObject, key: String): String {
	val value = raw[key] ?: return ""
	return value.toString(10)
}

/**
 * Loading the devices here also refreshes deviceStore. The third flag is true only when the user
 * is logged in and at least one device is persisted.
 */
fun loadDeviceSearchEntryState(): DeviceSearchEntryState {
	val user = getLoginUserInfo()
	val loggedIn = user != null
	val allDevices = loadPersistedDevices()
	val hasPersistedDevices = allDevices.length > 0
	return DeviceSearchEntryState(loggedIn, allDevices.length, loggedIn && hasPersistedDevices)
}

fun openAvatarMenu() {
	val user = getLoginUserInfo()
	// A logged-out user goes straight to the login page instead of seeing the menu.
	if (user == null) {
		uni_navigateTo(NavigateToOptions(url = "/pages/login/login"))
		return
	}
	uni_showActionSheet(ShowActionSheetOptions(itemList = _uA("个人信息", "退出登录"), success = fun(res: ShowActionSheetSuccess){
		// Index 0 opens the profile page and index 1 asks to log out; any other result does
		// nothing.
		if (numberEquals(res.tapIndex, 0)) {
			uni_navigateTo(NavigateToOptions(url = "/pages/login/profile"))
		} else if (numberEquals(res.tapIndex, 1)) {
			confirmLogout()
		}
	}))
}

fun confirmLogout() {
	uni_showModal(ShowModalOptions(title = "提示", content = "确定退出登录吗？", success = fun(res: ShowModalSuccess){
		if (!res.confirm) {
			return
		}
		clearLoginSession()
		uni_showToast(ShowToastOptions(title = "已退出登录", icon = "none"))
		// reLaunch closes the page stack and opens the device search page, so no page that needed
		// a login stays on the stack.
		uni_reLaunch(ReLaunchOptions(url = "/pages/device/search"))
	}))
}

/**
 * Component registrations pass only the instance to the constructor; page registrations further
 * down also pass the renderer.
 */
val GenComponentsMxehlMxehlEmptyClass = CreateVueComponent(GenComponentsMxehlMxehlEmpty::class.java, fun(): VueComponentOptions {
	return VueComponentOptions(type = "component", name = GenComponentsMxehlMxehlEmpty.name, inheritAttrs = GenComponentsMxehlMxehlEmpty.inheritAttrs, inject = GenComponentsMxehlMxehlEmpty.inject, props = GenComponentsMxehlMxehlEmpty.props, propsNeedCastKeys = GenComponentsMxehlMxehlEmpty.propsNeedCastKeys, emits = GenComponentsMxehlMxehlEmpty.emits, components = GenComponentsMxehlMxehlEmpty.components, styles = GenComponentsMxehlMxehlEmpty.styles)
}, fun(instance, renderer): GenComponentsMxehlMxehlEmpty {
	return GenComponentsMxehlMxehlEmpty(instance)
})

val GenPagesDeviceSearchClass = CreateVueComponent(GenPagesDeviceSearch::class.java, fun(): VueComponentOptions {
	return VueComponentOptions(type = "page", name = "", inheritAttrs = GenPagesDeviceSearch.inheritAttrs, inject = GenPagesDeviceSearch.inject, props = GenPagesDeviceSearch.props, propsNeedCastKeys = GenPagesDeviceSearch.propsNeedCastKeys, emits = GenPagesDeviceSearch.emits, components = GenPagesDeviceSearch.components, styles = GenPagesDeviceSearch.styles)
}, fun(instance, renderer): GenPagesDeviceSearch {
	return GenPagesDeviceSearch(instance, renderer)
})

fun setAcceptedPrivacy(accepted: Boolean) {
	saveString(STORAGE_KEY_PRIVACY_ACCEPTED, if (accepted) "1" else "0")
}

val GenPagesSplashIndexClass = CreateVueComponent(GenPagesSplashIndex::class.java, fun(): VueComponentOptions {
	return VueComponentOptions(type = "page", name = "", inheritAttrs = GenPagesSplashIndex.inheritAttrs, inject = GenPagesSplashIndex.inject, props = GenPagesSplashIndex.props, propsNeedCastKeys = GenPagesSplashIndex.propsNeedCastKeys, emits = GenPagesSplashIndex.emits, components = GenPagesSplashIndex.components, styles = GenPagesSplashIndex.styles)
}, fun(instance, renderer): GenPagesSplashIndex {
	return GenPagesSplashIndex(instance, renderer)
})
/**
 * Base for the agreement documents; these requests bypass buildApiUrl and add only the token
 * header.
 */
val CHANNEL_CONFIG_BASE_URL: String = "https://channel-config.example"
val GenPagesLoginLoginClass = CreateVueComponent(GenPagesLoginLogin::class.java, fun(): VueComponentOptions {
    return VueComponentOptions(type = "page", name = "", inheritAttrs = GenPagesLoginLogin.inheritAttrs, inject = GenPagesLoginLogin.inject, props = GenPagesLoginLogin.props, propsNeedCastKeys = GenPagesLoginLogin.propsNeedCastKeys, emits = GenPagesLoginLogin.emits, components = GenPagesLoginLogin.components, styles = GenPagesLoginLogin.styles)
}, fun(instance, renderer): GenPagesLoginLogin {
    return GenPagesLoginLogin(instance, renderer)
})
/**
 * The provinces and their prefecture-level divisions as `[{code,name,children:[{code,name}]}]`,
 * read once, at first use, from the class path resource uni/UNI2E48607/china_regions_pc.json
 * (src/main/resources). A missing resource gives "", which loadChinaRegions rejects.
 */
val CHINA_REGIONS_PC_JSON: String by lazy {
    ChinaRegionNode::class.java.getResourceAsStream("china_regions_pc.json")?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""
}
// 31 mainland provincial-level divisions, up to 34 with Taiwan, Hong Kong and Macao.
val MIN_PROVINCE_COUNT: Number = 31
val MAX_PROVINCE_COUNT: Number = 34
/**
 * Filled by loadChinaRegions only after the parsed tree passes the province-count check; once
 * non-empty it is never reloaded.
 */
var loadedProvinces: UTSArray<ChinaRegionNode> = UTSArray()
val GenComponentsMxehlMxehlRegionPickerClass = CreateVueComponent(GenComponentsMxehlMxehlRegionPicker::class.java, fun(): VueComponentOptions {
    return VueComponentOptions(type = "component", name = GenComponentsMxehlMxehlRegionPicker.name, inheritAttrs = GenComponentsMxehlMxehlRegionPicker.inheritAttrs, inject = GenComponentsMxehlMxehlRegionPicker.inject, props = GenComponentsMxehlMxehlRegionPicker.props, propsNeedCastKeys = GenComponentsMxehlMxehlRegionPicker.propsNeedCastKeys, emits = GenComponentsMxehlMxehlRegionPicker.emits, components = GenComponentsMxehlMxehlRegionPicker.components, styles = GenComponentsMxehlMxehlRegionPicker.styles)
}, fun(instance, renderer): GenComponentsMxehlMxehlRegionPicker {
    return GenComponentsMxehlMxehlRegionPicker(instance)
})
val GenPagesLoginProfileClass = CreateVueComponent(GenPagesLoginProfile::class.java, fun(): VueComponentOptions {
    return VueComponentOptions(type = "page", name = "", inheritAttrs = GenPagesLoginProfile.inheritAttrs, inject = GenPagesLoginProfile.inject, props = GenPagesLoginProfile.props, propsNeedCastKeys = GenPagesLoginProfile.propsNeedCastKeys, emits = GenPagesLoginProfile.emits, components = GenPagesLoginProfile.components, styles = GenPagesLoginProfile.styles)
}, fun(instance, renderer): GenPagesLoginProfile {
    return GenPagesLoginProfile(instance, renderer)
})
/**
 * GET with the mobile number as data. Success needs HTTP 200 and state 1, and the server's message
 * is preferred for both outcomes.
 */
fun sendSmsCode(mobile: String, onSuccess: (message: String) -> Unit, onFail: (message: String) -> Unit) {
    val url = buildApiUrl("/send-code")
    val header = buildApiHeaders()
    val data = _uO("mobile" to mobile)
    val options = RequestOptions<Any>(url = url, data = data, header = header, method = "GET", success = fun(success: RequestSuccess<Any>){
        if (!numberEquals(success.statusCode, 200)) {
            onFail("验证码发送失败")
            return
        }
        val result = parseMxlApiResult(success.data)
        if (numberEquals(result.state, 1)) {
            onSuccess(if (result.message.isNotEmpty()) result.message else "验证码已发送")
        } else {
            onFail(if (result.message.isNotEmpty()) result.message else "验证码发送失败")
        }
    }
    , fail = fun(fail: RequestFail){
        onFail("网络请求失败")
    }
    )
    // Dispatch through the network module with an untyped response body
    val type: Type = object : TypeToken<Any>() {}.type
    val typeName = object : TypeToken<Any>() {}.rawType.name
    NetworkManager.getInstance().request(options, RequestNetworkListener<Any>(options, type, typeName))
}
/**
 * Success needs HTTP 200, state 1 and a non-empty uid. The user is built positionally from the
 * result plus the mobile number that was entered; the caller must save it, since nothing is stored
 * here.
 */
fun smsLogin(params: SmsLoginParams, onSuccess: (userInfo: LoginUserInfo, message: String) -> Unit, onFail: (message: String) -> Unit) {
    val url = buildApiUrl("/sms-login")
    val header = buildApiHeaders()
    val data = _uO("mobile" to params.mobile, "code" to params.code)
    val options = RequestOptions<Any>(url = url, data = data, header = header, method = "GET", success = fun(success: RequestSuccess<Any>){
        if (!numberEquals(success.statusCode, 200)) {
            onFail("登录失败")
            return
        }
        val result = parseMxlApiResult(success.data)
        if (numberEquals(result.state, 1) && result.uid.isNotEmpty()) {
            onSuccess(LoginUserInfo(result.uid, result.age, "", result.city, params.mobile, ""), if (result.message.isNotEmpty()) result.message else "登录成功")
        } else {
            onFail(if (result.message.isNotEmpty()) result.message else "登录失败")
        }
    }
    , fail = fun(fail: RequestFail){
        onFail("网络请求失败")
    }
    )
    // Dispatch through the network module with an untyped response body
    val type: Type = object : TypeToken<Any>() {}.type
    val typeName = object : TypeToken<Any>() {}.rawType.name
    NetworkManager.getInstance().request(options, RequestNetworkListener<Any>(options, type, typeName))
}
/**
 * Any kind other than "service" selects the privacy policy path.
 */
fun agreementPath(kind: String): String {
    return if (kind == "service") "/userAgreement" else "/privacyPolicy"
}
fun defaultTitle(kind: String): String {
    return if (kind == "service") "服务协议" else "隐私政策"
}
/**
 * Numbers are rendered as decimal text, so a numeric state of 1 reads as "1".
 */
fun readObjectField(raw: UTSJSONObject, key: String): String {
    val value = raw.get(key) ?: return ""
    return value.toString_number_nullable(10)
}
/**
 * Accepts a string or an already parsed object. It needs state 1 and an object under "data", and
 * returns null otherwise.
 */
fun parseAgreementDocument(rawData: Any?, kind: String): AgreementDocument? {
    if (rawData == null) {
        return null
    }
    var parsed = rawData
    if (UTSAndroid.`typeof`(rawData) == "string") {
        try {
            parsed = JSON.parse(rawData as String)
        } catch (e: Throwable) {
            return null
        }
    }
    if (parsed == null || UTSAndroid.`typeof`(parsed) != "object") {
        return null
    }
    val json = parsed as UTSJSONObject
    val stateText = readObjectField(json, "state")
    val state = parseInt(stateText, 10)
    // Either test is enough: a state of "01" fails the text comparison, but parseInt gives 1, so
    // it is accepted.
    if (stateText != "1" && !numberEquals(state, 1)) {
        return null
    }
    val nested = json.get("data")
    if (nested == null || UTSAndroid.`typeof`(nested) != "object") {
        return null
    }
    val obj = nested as UTSJSONObject
    val title = readObjectField(obj, "title")
    val content = readObjectField(obj, "content")
    val url = readObjectField(obj, "url")
    // A blank title falls back to the kind's default title; content and url may be empty.
    return AgreementDocument(title = if (title.isNotEmpty()) title else defaultTitle(kind), content = content, url = url)
}
fun fetchAgreementDocument(kind: String, onSuccess: (document: AgreementDocument) -> Unit, onFail: (message: String) -> Unit) {
    val url = "${CHANNEL_CONFIG_BASE_URL}${agreementPath(kind)}"
    val header = _uO("token" to API_TOKEN)
    val options = RequestOptions<Any>(url = url, header = header, method = "GET", success = fun(success: RequestSuccess<Any>){
        if (!numberEquals(success.statusCode, 200)) {
            onFail("协议内容加载失败")
            return
        }
        val doc = parseAgreementDocument(success.data, kind)
        if (doc == null) {
            onFail("协议内容为空")
            return
        }
        onSuccess(doc)
    }
    , fail = fun(fail: RequestFail){
        onFail("网络请求失败")
    }
    )
    // Dispatch through the network module with an untyped response body
    val type: Type = object : TypeToken<Any>() {}.type
    val typeName = object : TypeToken<Any>() {}.rawType.name
    NetworkManager.getInstance().request(options, RequestNetworkListener<Any>(options, type, typeName))
}
fun needsLoginAgreementCheckbox(): Boolean {
    // isMpWeixinPlatform returns false here, so this is false and ensureLoginAgreementAccepted
    // returns true whatever isAgree holds.
    return isMpWeixinPlatform()
}
fun openAgreement(kind: String) {
    // kind goes into the query string as "type" exactly as given.
    navigateTo(NavigateToOptions(url = "/pages/agreement/detail?type=$kind"))
}
fun agreementTitle(kind: String): String {
    return if (kind == "service") "服务协议" else "隐私政策"
}
fun ensureLoginAgreementAccepted(isAgree: Boolean): Boolean {
    if (!needsLoginAgreementCheckbox()) {
        return true
    }
    if (!isAgree) {
        showToast(ShowToastOptions(title = "请先阅读并同意服务协议和隐私政策", icon = "none"))
        return false
    }
    return true
}
/**
 * Loads synchronously from the bundled JSON string; the callbacks only report the outcome.
 */
fun loadChinaRegions(onSuccess: () -> Unit, onFail: (message: String) -> Unit) {
    if (loadedProvinces.length > 0) {
        onSuccess()
        return
    }
    val result = parseRegionTree(CHINA_REGIONS_PC_JSON)
    // Accepts 31 to 34 top-level nodes. A missing resource parses to 0 nodes and fails, while 33
    // would pass.
    if (result.length >= MIN_PROVINCE_COUNT && result.length <= MAX_PROVINCE_COUNT) {
        loadedProvinces = result
        onSuccess()
        return
    }
    onFail("地区数据校验失败")
}
/**
 * Returns an empty list until loadChinaRegions has succeeded.
 */
fun getProvinceNames(): UTSArray<String> {
    val result = UTSArray<String>()
    var i: Number = 0
    while(i < loadedProvinces.length){
        result.push(loadedProvinces[i].name)
        i++
    }
    return result
}
fun getCityNames(provinceIndex: Number): UTSArray<String> {
    val result = UTSArray<String>()
    // The index must come from getProvinceNames' order; an index out of range gives an empty list
    // rather than throwing.
    if (provinceIndex < 0 || provinceIndex >= loadedProvinces.length) {
        return result
    }
    val province = loadedProvinces[provinceIndex]
    var j: Number = 0
    while(j < province.children.length){
        result.push(province.children[j].name)
        j++
    }
    return result
}
/**
 * Produces "Province-City"; a bad city index or an empty city name gives just the province name,
 * and a bad province index gives "".
 */
fun formatRegionText(provinceIndex: Number, cityIndex: Number): String {
    if (provinceIndex < 0 || provinceIndex >= loadedProvinces.length) {
        return ""
    }
    val province = loadedProvinces[provinceIndex]
    if (cityIndex < 0 || cityIndex >= province.children.length) {
        return province.name
    }
    val city = province.children[cityIndex]
    if (city.name.isEmpty()) {
        return province.name
    }
    return "${province.name}-${city.name}"
}
/**
 * Inverse of formatRegionText, used to preselect a picker. For example, if "A-B" has province A at
 * index 3 and B as its child 2, the result is [3, 2]; an unknown province gives [0, 0].
 */
fun resolveRegionIndex(cityText: String): UTSArray<Number> {
    val defaultIndex = _uA<Number>(0, 0)
    if (cityText.isEmpty() || numberEquals(loadedProvinces.length, 0)) {
        return defaultIndex
    }
    val parts = cityText.split("-")
    val provinceName = parts[0]
    val cityName = if (parts.length > 1) parts[1] else ""
    var pi: Number = 0
    while(pi < loadedProvinces.length){
        val province = loadedProvinces[pi]
        if (province.name == provinceName) {
            defaultIndex[0] = pi
            if (cityName.isEmpty()) {
                return defaultIndex
            }
            var ci: Number = 0
            while(ci < province.children.length){
                if (province.children[ci].name == cityName) {
                    defaultIndex[1] = ci
                    break
                }
                ci++
            }
            // A city that is not found keeps index 0 within the matched province.
            return defaultIndex
        }
        pi++
    }
    return defaultIndex
}
fun parseRegionTree(rawData: Any?): UTSArray<ChinaRegionNode> {
    val result = UTSArray<ChinaRegionNode>()
    if (rawData == null) {
        return result
    }
    var parsed = rawData
    if (UTSAndroid.`typeof`(rawData) == "string") {
        // Text longer than 500000 characters is rejected before parsing and yields an empty tree.
        if ((rawData as String).length > 500000) {
            return result
        }
        try {
            parsed = JSON.parse(rawData as String)
        } catch (e: Throwable) {
            return result
        }
    }
    if (parsed !is UTSArray<*>) {
        return result
    }
    val regions = parsed as UTSArray<Any?>
    var i: Number = 0
    while(i < regions.length){
        // Invalid nodes are dropped rather than failing the whole tree, so the province-count
        // check in loadChinaRegions is the only guard on completeness.
        val node = parseRegionNode(regions[i])
        if (node != null) {
            result.push(node)
        }
        i++
    }
    return result
}
fun parseRegionNode(raw: Any?): ChinaRegionNode? {
    if (raw == null || UTSAndroid.`typeof`(raw) != "object") {
        return null
    }
    val json = raw as UTSJSONObject
    // A node needs both a code and a name; a numeric code becomes decimal text.
    val code = json.get("code") ?: return null
    val rawName = json.get("name") ?: return null
    val codeText = code.toString_number_nullable(10)
    val nameText = sanitizeRegionName(rawName.toString_number_nullable(10))
    if (codeText.isEmpty() || nameText.isEmpty()) {
        return null
    }
    val children = UTSArray<ChinaRegionNode>()
    // A missing or non-array "children" value leaves an empty child list, which makes the node a
    // leaf.
    val rawChildren = json.get("children") as? UTSArray<*>
    if (rawChildren != null) {
        var ci: Number = 0
        while(ci < rawChildren.length){
            val childNode = parseRegionNode(rawChildren[ci])
            if (childNode != null) {
                children.push(childNode)
            }
            ci++
        }
    }
    return ChinaRegionNode(code = codeText, name = nameText, children = children)
}
fun sanitizeRegionName(name: String): String {
    // Trims the name and caps it at 32 characters.
    val trimmed = name.trim()
    return if (trimmed.length > 32) {
        trimmed.substring(0, 32)
    } else {
        trimmed
    }
}
fun isDeviceReady(device: MxlDevice): Boolean {
    // Ready means the JL SDK's current device is this one and its data channel reports ready; the
    // stored connected flag is not consulted.
    val connectedDeviceId = getCurrentBleDeviceId()
    return connectedDeviceId.isNotEmpty() && connectedDeviceId == device.deviceId && isBleChannelReady()
}
// Guards against starting a second background reconnect while one is still running.
private var silentReconnectInProgress: Boolean = false

/**
 * Looks up the stored record by id. A missing record sends the user to the search page; otherwise
 * openDeviceEntry decides where to go. onFinished runs on every path.
 */
fun openPersistedDeviceById(deviceId: String, pageUrl: String, onStateRefresh: () -> Unit, onFinished: () -> Unit) {
    val devices = loadPersistedDevices()
    var target: MxlDevice? = null
    run {
        var i: Number = 0
        while (i < devices.length) {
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
        // Only a record whose stored connected flag is set becomes the active device; the
        // navigation itself depends on the live channel state alone.
        if (device.connected) {
            deviceStore.setActiveDevice(device.deviceId)
        }
        navigateTo(NavigateToOptions(url = pageUrl))
        onFinished()
        return
    }
    // A device without a ready channel is never reconnected here; the user is sent to the search
    // page with a toast instead.
    showToast(ShowToastOptions(title = "\u8bbe\u5907\u672a\u8fde\u63a5\uff0c\u8bf7\u524d\u5f80\u641c\u7d22\u9875\u624b\u52a8\u8fde\u63a5", icon = "none"))
    navigateTo(NavigateToOptions(url = "/pages/device/search"))
    onFinished()
}

/**
 * Runs its guards in order (no target, already ready, another device connected, attempt already
 * running, BLE init failure) and reports each one through onComplete without connecting.
 */
fun silentlyReconnectDevice(deviceType: String, onComplete: (result: MxlBleResult) -> Unit) {
    var target = getActiveDeviceByType(deviceType)
    if (target == null) {
        target = getPersistedDeviceByType(deviceType)
    }
    if (target == null || target.deviceId.length == 0) {
        onComplete(MxlBleResult(false, "\u6ca1\u6709\u53ef\u91cd\u8fde\u7684\u8bbe\u5907", ""))
        return
    }
    // An already ready channel to this device counts as success without touching BLE.
    if (getCurrentBleDeviceId() == target.deviceId && isBleChannelReady()) {
        onComplete(MxlBleResult(true, "\u84dd\u7259\u901a\u9053\u5df2\u5c31\u7eea", target.deviceId))
        return
    }
    val currentDeviceId = getCurrentBleDeviceId()
    // A connection to a different device is left alone; the result carries that other device's id.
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
    // The flag is set only after every guard has passed, so early returns never leave it stuck;
    // the connect callback clears it.
    silentReconnectInProgress = true
    // target is a var, so a non-null val is captured for the callback.
    val device: MxlDevice = target
    connectBleDevice(MxlBleConnectOptions(MxlBleDevice(deviceId = target.deviceId, name = target.name, rssi = 0), fun(connectResult: MxlBleResult){
        silentReconnectInProgress = false
        if (connectResult.success) {
            // A success is persisted like a manual connection: the device is marked connected and
            // active, and the legacy keys are updated.
            persistConnectedDevice(device.deviceId, device.name)
        }
        onComplete(connectResult)
    }
    ))
}

/**
 * Tears down the SDK and retries after 500 ms. The retry goes through every guard in
 * silentlyReconnectDevice again.
 */
fun forceReconnectDevice(deviceType: String, onComplete: (result: MxlBleResult) -> Unit) {
    var target = getActiveDeviceByType(deviceType)
    if (target == null) {
        target = getPersistedDeviceByType(deviceType)
    }
    if (target == null || target.deviceId.length == 0) {
        onComplete(MxlBleResult(false, "\u6ca1\u6709\u53ef\u91cd\u8fde\u7684\u8bbe\u5907", ""))
        return
    }
    // Cleared before the teardown so the delayed attempt is not rejected by a flag left over from
    // an unfinished earlier attempt.
    silentReconnectInProgress = false
    destroyJlBle()
    setTimeout(fun(){
        silentlyReconnectDevice(deviceType, onComplete)
    }, 500)
}

fun normalizeHex(hex: String): String {
    // Removes only spaces and uppercases: "1f 03 06" gives "1F0306".
    return hex.split(" ").join("").toUpperCase()
}

fun byteToHex(value: Number): String {
    // Masking keeps the low byte, so -1 gives "FF" and 10 gives "0A".
    val hex = (value and 255).toString(16).toUpperCase()
    return if (hex.length == 1) "0" + hex else hex
}

/**
 * Concatenates two uppercase digits per element: [31, 3] gives "1F03".
 */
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
    // Odd-length input gives an empty array instead of a partial one; "1f 0a" gives [31, 10].
    if (normalized.length % 2 == 0) {
        var i: Number = 0
        while (i < normalized.length) {
            bytes.push(parseInt(normalized.substring(i, i + 2), 16))
            i = i + 2
        }
    }
    return bytes
}

/**
 * Mirrors the low 8 bits: 1 gives 128, and 11 (00001011) gives 208 (11010000).
 */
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

/**
 * Same as reverse8 over 16 bits: 1 gives 32768.
 */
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
            // Each byte is bit-reversed before entering the high byte and the final register is
            // reversed again; this runs the reflected form through an MSB-first shift loop. An
            // empty array leaves crc at 0, so the result is 0.
            val reversed = reverse8(bytes[i] and 255)
            crc = crc xor (reversed shl 8)
            var bit: Number = 0
            while (bit < 8) {
                // 32768 is the top bit of the 16-bit register; when it is set, the shifted value
                // is XORed with the polynomial.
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
    // High byte first, in uppercase: 4660 gives "1234".
    return byteToHex((crc shr 8) and 255) + byteToHex(crc and 255)
}

fun buildPrefixedCupFrame(prefix: String, payloadHex: String): String {
    // The CRC covers only the payload and not the prefix; with an empty payload the frame is the
    // prefix followed by "0000".
    return normalizeHex(prefix + payloadHex + formatCrcHex(crc16CcittAndroid(hexToBytes(payloadHex))))
}

fun toHex2(n: Number): String {
    // No masking, so 10 gives "0A" but 256 gives "100", three digits.
    val hex = n.toString(16).toUpperCase()
    return if (hex.length < 2) "0" + hex else hex
}

/**
 * Floors the minutes and splits them into hours and the rest, each as hex: 90 gives ["01", "1E"].
 */
fun minutesToHexPair(minutes: Number): UTSArray<String> {
    val total = Math.floor(minutes)
    val hours = Math.floor(total / 60)
    val rest = total % 60
    return _uA(toHex2(hours), toHex2(rest))
}

// CRC-16/CCITT (initial value 0xFFFF) over a hex string, returned as 4 lowercase hex digits.
fun crc16Hex(hexStr: String): String {
    // Returns lowercase digits, unlike formatCrcHex. Input is read two characters at a time, and
    // an empty string gives "ffff".
    var crc: Number = 65535
    val len: Number = hexStr.length
    run {
        var i: Number = 0
        while (i < len) {
            val value = parseInt(hexStr.substring(i, i + 2), 16)
            var x = (((crc shr 8) and 255) or ((crc shl 8) and 65535)) xor (value and 255)
            x = x xor ((x and 255) shr 4)
            x = x xor ((x shl 8) shl 4)
            crc = x xor (((x and 255) shl 4) shl 1)
            i = i + 2
        }
    }
    var hex = (crc and 65535).toString(16)
    while (hex.length < 4) {
        hex = "0" + hex
    }
    return hex
}

/**
 * Six slots every two hours from 08:00 to 18:00, all off; loadCupRemindSlots relies on this count
 * of six.
 */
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
    // Kotlin bytes are signed, so negative values are shifted into 0..255: "é" encodes as -61,
    // -87, which become 195, 169.
    val bytes = text.toByteArray(Charsets.UTF_8)
    for (b in bytes) {
        var value = b.toInt()
        if (value < 0) {
            value += 256
        }
        result.push(value)
    }
    return result
}

/**
 * Pads each part to two digits: (8, 5) gives "08:05".
 */
fun formatTimeLabel(hour: Number, minute: Number): String {
    val hourText = if (hour < 10) "0" + hour.toString(10) else hour.toString(10)
    val minuteText = if (minute < 10) "0" + minute.toString(10) else minute.toString(10)
    return hourText + ":" + minuteText
}

/**
 * Any stored value other than "en" or "ru", including "", maps to index 0; langKeyByIndex reverses
 * this, so index 0 is stored as "zh".
 */
fun normalizeLangIndex(raw: String): Number {
    if (raw == "en") {
        return 1
    }
    if (raw == "ru") {
        return 2
    }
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
    return 0
}

fun loadCupLangIndex(): Number {
    // Reads storage on every call, so a language saved by saveCupLangByIndex is used the next time
    // texts are built.
    return normalizeLangIndex(readString(STORAGE_KEY_CUP_LANG))
}

fun saveCupLangByIndex(index: Number) {
    saveString(STORAGE_KEY_CUP_LANG, langKeyByIndex(index))
}
// 水卡片使用次数存储前缀。
val WATER_USAGE_STORAGE_PREFIX =
    "water_card_usage:";
// 喝水建议历史存储前缀。
val WATER_HISTORY_STORAGE_PREFIX =
    "water_advice_history:";

// 匿名用户 ID 存储键。
val WATER_ANONYMOUS_USER_KEY =
    "water_anonymous_user_id";

// 每日允许的水建议调用次数。
val DAILY_USAGE_LIMIT: Number =
    3;

// 读取接口返回中的整数数值。
fun readInteger(
    obj: UTSJSONObject,
    key: String
): Number {
    // Numbers are rounded, so 2500.6 gives 2501, while text goes through parseInt, so "2500.6"
    // gives 2500. Missing or unparsable values give 0.
    val value = obj.get(key)
    if (value == null) {
        return 0
    }
    if (UTSAndroid.`typeof`(value) == "number"){
        return Math.round(value as Number)
    }
    val parsed = parseInt((value).toString(), 10)
    if (isNaN(parsed)){
        return 0
    }
    return parsed
}

// 读取接口返回中的小数数值。
fun readDecimal(
    obj: UTSJSONObject,
    key: String
): Number {
    // Unlike readInteger, this keeps fractions: "172.5" gives 172.5.
    val value = obj.get(key)
    if (value == null) {
        return 0
    }
    if (UTSAndroid.`typeof`(value) == "number"){
        return value as Number
    }
    val parsed = parseFloat((value).toString())
    if (isNaN(parsed)){
        return 0
    }
    return parsed
}

// 读取接口返回中的必填字符串。
fun readRequiredString(
    obj: UTSJSONObject,
    key: String
): String {
    // Values are trimmed, so a field holding only spaces reads as "" and fails the emptiness
    // checks of its callers.
    val value = obj.get(key)
    if (value == null) {
        return ""
    }
    return (value).toString().trim()
}

// 使用本地日期生成用量统计的日键。
fun todayKey(): String {
    // Built from the local date, so the daily count resets at local midnight.
    val date = Date()
    val month = (date.getMonth() + 1).toString(10).padStart(2, "0")
    val day = (date.getDate()).toString(10).padStart(2, "0")
    return (date.getFullYear()).toString(10) + "-" + month + "-" + day
}

// 读取当前用户当天的水建议调用次数。
fun readUsageRecord(): WaterUsageRecord {
    val today = todayKey()
    try {
        // The record is stored per user key, so each logged-in uid and the anonymous id have
        // separate counts.
        val raw = getStorageSync(WATER_USAGE_STORAGE_PREFIX + currentUserKey())
        if (raw == null || (raw).toString().length == 0) {
            return WaterUsageRecord(today, 0)
        }
        // The cast throws on a non-object value; the catch below turns that into a fresh zero
        // count.
        val obj = JSON.parse((raw).toString()) as UTSJSONObject
        val recordDate = obj.get("date")
        // A record from an earlier day reads as zero, but nothing is written until consumeUsage
        // saves the new count.
        if (recordDate == null || (recordDate).toString() != today) {
            return WaterUsageRecord(today, 0)
        }
        val count = readInteger(obj, "count")
        return WaterUsageRecord(today, if (count < 0)  0 else count)
    } catch (e: Throwable) {
        // 存储读取失败时按今日零次处理，避免阻断用户查询。
    }
    return WaterUsageRecord(today, 0)
}

// 调用成功后增加当日次数并返回剩余可用次数。
fun consumeUsage(): Number {
    // Worked example: a stored count of 2 for today becomes 3, and 3 minus 3 leaves 0 remaining.
    // The result never goes below 0.
    val record = readUsageRecord()
    record.count = record.count + 1
    try {
        setStorageSync(WATER_USAGE_STORAGE_PREFIX + currentUserKey(), JSON.stringify(record))
    } catch (e: Throwable) {
        // 写入失败不影响接口返回，当前结果仍按本次调用展示。
    }
    val remaining = DAILY_USAGE_LIMIT - record.count
    return if (remaining <= 0)  0 else remaining
}

// 读取当前用户的历史记录，历史按查询时间倒序排列。
fun getWaterAdviceHistory(): UTSArray<WaterAdviceRecord> {
    try {
        val raw = getStorageSync(WATER_HISTORY_STORAGE_PREFIX + currentUserKey())
        if (raw == null || (raw).toString().length == 0) {
            return UTSArray<WaterAdviceRecord>()
        }
        // Anything but a JSON array reads as no history.
        val parsed = JSON.parse((raw).toString())
        if (!(parsed is UTSArray<*>)) {
            return UTSArray<WaterAdviceRecord>()
        }
        val items = parsed
        val records = UTSArray<WaterAdviceRecord>()
        for (index in 0 until items.length.toInt()) {
            val item = items.get(index)
            if (item !is UTSJSONObject){
                continue
            }
            val id = readRequiredString(item, "id")
            val createdAt = readRequiredString(item, "createdAt")
            val profileValue = item.get("profile")
            val adviceValue = item.get("advice")
            // Entries missing an id, a time, a profile object or an advice object are skipped
            // rather than failing the whole list.
            if (id.length == 0 || createdAt.length == 0 || profileValue !is UTSJSONObject || adviceValue !is UTSJSONObject){
                continue
            }
            // Stored advice is checked by the same validation as fresh AI output, so any entry
            // that would fail it today is dropped from the list.
            val advice = parseWaterAdviceObject(adviceValue)
            if (advice == null){
                continue
            }
            val profile = WaterProfile(readRequiredString(profileValue, "gender"), readInteger(profileValue, "age"), readDecimal(profileValue, "heightCm"), readDecimal(profileValue, "weightKg"))
            records.push(WaterAdviceRecord(id, createdAt, profile, advice))
        }
        return records
    } catch (e: Throwable) {
        // 历史读取失败时返回空列表，避免影响当前查询页继续使用。
    }
    return UTSArray<WaterAdviceRecord>()
}

// 删除当前用户指定的喝水建议历史记录。
fun removeWaterAdviceHistory(recordId: String) {
    // Rewrites the list from the parsed history, so entries skipped as invalid are discarded from
    // storage too; an unknown id rewrites the list unchanged.
    val current = getWaterAdviceHistory()
    val remaining = UTSArray<WaterAdviceRecord>()
    for (index in 0 until current.length.toInt()) {
        if (current.get(index).id != recordId){
            remaining.push(current.get(index))
        }
    }
    try {
        setStorageSync(WATER_HISTORY_STORAGE_PREFIX + currentUserKey(), JSON.stringify(remaining))
    } catch (e: Throwable) {
        // 删除失败不影响当前页面。
    }
}

// 保存一条新的建议历史，插入到列表开头。
fun saveWaterAdviceHistory(profile: WaterProfile, advice: WaterAdvice) {
    // The id combines the millisecond time with a random number below 1000001, so two saves in the
    // same millisecond get different ids only through the random part.
    val id = (Date().getTime()).toString(10) + "_" + Math.round(Math.random() * 1000000).toString(10)
    val record = WaterAdviceRecord(id, formatDateTime(Date()), profile, advice)
    val records = getWaterAdviceHistory()
    // unshift puts the newest record first, which gives the list its newest-first order.
    records.unshift(record)
    try {
        setStorageSync(WATER_HISTORY_STORAGE_PREFIX + currentUserKey(), JSON.stringify(records))
    } catch (e: Throwable) {
        // 历史保存失败不影响本次结果展示。
    }
}

// 格式化本地历史记录时间。
fun formatDateTime(date: Date): String {
    // Minute precision in local time; this string is what history entries store as createdAt.
    val month = (date.getMonth() + 1).toString(10).padStart(2, "0")
    val day = (date.getDate()).toString(10).padStart(2, "0")
    val hours = (date.getHours()).toString(10).padStart(2, "0")
    val minutes = (date.getMinutes()).toString(10).padStart(2, "0")
    return (date.getFullYear()).toString(10) + "-" + month + "-" + day + " " + hours + ":" + minutes
}

// 当前用户 ID；未登录时使用本地保存的匿名用户 ID。
fun currentUserKey(): String {
    // A logged-in uid takes priority, so logging in switches to that user's usage count and
    // history.
    val loginUser = getLoginUserInfo()
    if (loginUser != null && (loginUser.uid).trim().length > 0) {
        return (loginUser.uid).trim()
    }
    try {
        val storedId = getStorageSync(WATER_ANONYMOUS_USER_KEY)
        if (storedId != null && ((storedId).toString()).trim().length > 0) {
            return ((storedId).toString()).trim()
        }
    } catch (e: Throwable) {
        // 读取失败时重新生成匿名用户 ID。
    }
    // A new anonymous id is generated only when none is stored, and it is saved so later calls
    // reuse it.
    val anonymousId = "anonymous_" + (Date().getTime()).toString(10) + "_" + Math.round(Math.random() * 1000000).toString(10)
    try {
        setStorageSync(WATER_ANONYMOUS_USER_KEY, anonymousId)
    } catch (e: Throwable) {
        // 写入失败时仍使用当前生成的匿名用户 ID。
    }
    return anonymousId
}

// cup-ai-water 页面组件。
val GenPagesDeviceCupAiWaterClass = CreateVueComponent(
    "gen.pages.device.cup-ai-water.class",
    _uM("mpType" to "page", "path" to "pages/device/cup-ai-water"),
    "v-3f2f8834",
    _uM(),
    "f6b0680d-2",
    _uM("v-3f2f8834" to _uM("baseText" to _pS(_uM("textStyle" to _uM("flex" to 1), "fontSize" to 15, "text-align" to "center")), "pageContainer" to _pS(_uM("flex" to 1, "alignItems" to "stretch")), "contentContainer" to _pS(_uM("paddingTop" to 0, "paddingRight" to 24, "paddingBottom" to 24, "paddingLeft" to 24, "textAlign" to "center")), "titleText" to _pS(_uM("fontSize" to 20, "fontWeight" to "700", "marginBottom" to 24, "color" to "#2E4F6F")), "actionRow" to _pS(_uM("flexDirection" to "row", "justifyContent" to "center", "alignItems" to "center", "marginTop" to 16)), "gradientButton" to _pS(_uM("marginLeft" to 8, "marginRight" to 8, "minWidth" to 96, "height" to 32, "paddingLeft" to 16, "paddingRight" to 16, "borderRadius" to 8, ".action:active" to _uM("opacity" to 0.7))))),
    ".action:active"
);

// 数值转两位大写十六进制，不足两位时补 0。
fun toHex2__1(n: Number): String {
    // Same as toHex2: 10 gives "0A".
    val h = n.toString(16).toUpperCase();
    return if (h.length < 2) "0$h" else h;
}

// 角度归一化到 [0, 360)。
fun normalizeDeg(degree: Number): Number {
    // Brings any angle into [0, 360): -30 gives 330 and 720 gives 0.
    var dd = degree % 360;
    if (dd < 0) { dd += 360; }
    return dd;
}

// HSL 转 RGB 的单通道计算。
fun hue2rgb(p: Number, q: Number, t: Number): Number {
    // Standard HSL channel helper: t is wrapped into [0, 1] and the piecewise ramp between p and q
    // is evaluated.
    var tt = t;
    if (tt < 0) { tt += 1; }
    if (tt > 1) { tt -= 1; }
    if (tt < 1.0 / 6) { return p + (q - p) * 6 * tt; }
    if (tt < 0.5) { return q; }
    if (tt < 2.0 / 3) { return p + (q - p) * (2.0 / 3 - tt) * 6; }
    return p;
}

fun getRGBByDeg(degree: Number): RGB {
    // With saturation 1 and lightness 0.5, q is 1 and p is 0. Degree 0 gives (255, 0, 0) and 120
    // gives (0, 255, 0), because the red and blue channels sample the hue shifted by plus and
    // minus a third.
    val h = normalizeDeg(degree) / 360;
    val s = 1.0; // 饱和度固定 100%
    val l = 0.5; // 亮度固定 50%（得到纯色）

    // 按 HSL 规则：l < 0.5 则 q = l * (1 + s)，否则 q = l + s - l*s
    val q = if (l < 0.5) { l * (1 + s) } else { l + s - l * s };
    val p = 2 * l - q;

    // 各通道 RGB 计算
    val rV = hue2rgb(p, q, h + 1 / 3.0);
    val gV = hue2rgb(p, q, h);
    val bV = hue2rgb(p, q, h - 1 / 3.0);

    // RGB 范围转为 [0, 255]
    return RGB(Math.round(rV * 255), Math.round(gV * 255), Math.round(bV * 255));
}

fun getColorStrByDeg(degree: Number): String {
    val rgb = getRGBByDeg(degree);
    // Formats the color as CSS text, for example "rgb(255, 0, 0)" for degree 0.
    return "rgb(" + rgb.r.toString(10) + ", " + rgb.g.toString(10) + ", " + rgb.b.toString(10) + ")";
}

// ---------- CRC16/CCITT-FALSE 校验（按字节计算）----------
fun crc16Hex__1(hexStr: String): String {
    // Same steps as crc16Hex, with the same lowercase output; an empty string gives "ffff".
    var crc: Number = 0xFFFF;
    val len: Number = hexStr.length;
    var i: Number = 0;
    while (i < len) {
        val b = parseInt(hexStr.substring(i, i + 2), 16);
        var x = (((crc shr 8) and 0xFF) or ((crc shl 8) and 0xFFFF)) xor (b and 0xFF);
        x = x xor ((x and 0xFF) shr 4);
        x = x xor ((x shl 8) shl 4);
        crc = x xor (((x and 0xFF) shl 4) shl 1);
        i += 2;
    }
    var h = (crc and 0xFFFF).toString(16);
    while (h.length < 4) { h = "0" + h; }
    return h;
}

fun calcDegrees(pageX: Number, pageY: Number, box: BoxRect): Number {
  val centerX = box.left + box.width / 2;
  val centerY = box.top + box.height / 2;

  var dx = pageX - centerX;
  // Screen y grows downward, so it is flipped to make "up" positive.
  var dy = -(pageY - centerY);

  // The arguments are (dx, dy), which measures the angle clockwise from straight up: above the
  // center gives 0, right gives 90, below gives 180 and left gives 270 after normalizing.
  var angleRad = Math.atan2(dx, dy);
  var angleDeg = angleRad * (180 / Math.PI);

  angleDeg = normalizeDeg(angleDeg);
  return angleDeg;
}

// light 页面组件。
val GenPagesDeviceLightClass = CreateVueComponent(
    "gen.pages.device.light.class",
    _uM("mpType" to "page", "path" to "pages/device/light"),
    "v-92d4b473",
    _uM(),
    "f6b0680d-4",
    _uM("v-92d4b473" to _uM("scene" to _pS(_uM("flex" to 1, "position" to "relative", "backgroundColor" to "#6F8099")), "infoCard" to _pS(_uM("position" to "absolute", "left" to 16, "right" to 16, "top" to 16, "backgroundColor" to "rgba(255,255,255,0.85)", "borderRadius" to 14, "paddingTop" to 10, "paddingBottom" to 10, "paddingLeft" to 10, "paddingRight" to 10, "flexDirection" to "row", "zIndex" to 20))))
);
/**
 * Posts the given params form-encoded. A body that does not parse, or whose state is not 1,
 * reaches onFail with the same parse-failure text.
 */
fun fetchMenstrualData(
    params: UTSJSONObject,
    onSuccess: (MenstrualApiResult) -> Unit,
    onFail: (String) -> Unit
) {
    val url = buildApiUrl("/new-menstrual");
    val header = buildApiHeaders("application/x-www-form-urlencoded");
    // API请求选项，成功时解析为 MenstrualApiResult 对应的业务数据
    val options = RequestOptions<Any>(
        url = url,
        data = params,
        header = header,
        method = "POST",
        success = fun(res) {
            if (!numberEquals(res.statusCode, 200)) {
                onFail("获取经期数据失败");
                return;
            }
            val parsed = parseMenstrualResponse(res.data);
            if (parsed != null) {
                onSuccess(parsed);
            } else {
                onFail("解析经期数据失败");
            }
        },
        fail = fun(_err) {
            onFail("网络请求失败");
        }
    );
    
    NetworkManager.getInstance().request(options, RequestNetworkListener<Any>(options, object : TypeToken<Any>() {}.type, object : TypeToken<Any>() {}.rawType.name));
}
// Menstrual response parsing, date and key helpers, dial category loading and parsing, and app
// foreground and crop state.

fun parseMenstrualResponse(rawData: Any?): MenstrualApiResult? {
    // Accepts a JSON string or an object. It requires state 1 and an "info" object, and returns
    // null otherwise.
    if (rawData == null) return null
    var data: Any? = rawData
    if (UTSAndroid.`typeof`(rawData) == "string") {
        try {
            data = JSON.parse(rawData as String)
        }
        catch (e: Throwable) {
            return null
        }
    }
    if (data == null || UTSAndroid.`typeof`(data) != "object") return null
    val obj = (data as? UTSJSONObject) ?: return null
    val stateVal = obj["state"]
    var state: Number = 0
    if (stateVal != null) {
        if (UTSAndroid.`typeof`(stateVal) == "number") {
            state = stateVal as Number
        } else {
            val pn = parseInt(stateVal.toString_number_nullable(10), 10)
            if (!isNaN(pn)) {
                state = pn
            }
        }
    }
    if (!numberEquals(state, 1)) return null
    val infoVal = obj["info"]
    if (infoVal == null || UTSAndroid.`typeof`(infoVal) != "object") return null
    val info = (infoVal as? UTSJSONObject) ?: return null
    // Keys are read as they stand; missing text fields become "" and missing numeric fields 0.
    return MenstrualApiResult(
        readStr(info, "bcjq"),
        readStr(info, "xcjq"),
        readStr(info, "bcpl-begin"),
        readStr(info, "bcpl-end"),
        readStr(info, "bcplr"),
        readNum(info, "dayInCycle"),
        readNum(info, "daysToNextMenstrual")
    )
}

fun readStr(obj: UTSJSONObject, key: String): String {
    val v = obj[key]
    if (v == null) return ""
    return v.toString_number_nullable(10)
}

/**
 * Numeric text is accepted: "12" gives 12, while "x" or a missing key gives 0.
 */
fun readNum(obj: UTSJSONObject, key: String): Number {
    val v = obj[key]
    if (v == null) return 0
    if (UTSAndroid.`typeof`(v) == "number") return v as Number
    val pn = parseInt(v.toString_number_nullable(10), 10)
    if (isNaN(pn)) return 0
    return pn
}

/**
 * Same result as toHex2.
 */
fun toHex2__2(n: Number): String {
    var s = n.toString(16).toUpperCase()
    if (s.length < 2) {
        s = "0" + s
    }
    return s
}

/**
 * Tracks whether the app is in the foreground; handleAppShow and handleAppHide are its only
 * writers here.
 */
var appShownFlag = false
// The image picked for the dial, waiting for the crop page; "" when none.
var pendingCropPath: String = ""
// Listener ids from `$on`, 0 when not listening.
var cropResultId: Number = 0
var appForegroundId: Number = 0
var canvasContext: CanvasContext? = null

/**
 * Pads to two digits: 5 gives "05", 12 gives "12".
 */
fun padTwo(n: Number): String {
    if (n < 10) return "0" + n.toString(10)
    return "" + n.toString(10)
}

/**
 * Local date as year-MM-dd; getMonth is zero-based, hence the +1.
 */
fun formatDateStr(d: Date): String {
    val y = d.getFullYear()
    val m = padTwo(d.getMonth() + 1)
    val day = padTwo(d.getDate())
    return y + "-" + m + "-" + day
}

/**
 * Takes a 1-based month as given, with no +1 here: (y, 3, 7) gives "y-03-07".
 */
fun ymdToKey(y: Number, m: Number, d: Number): String {
    val mm = padTwo(m)
    val dd = padTwo(d)
    return y + "-" + mm + "-" + dd
}

/**
 * Plain linear scan by string equality.
 */
fun arrayContains(arr: UTSArray<String>, kVal: String): Boolean {
    var i: Number = 0
    while(i < arr.length){
        if (arr[i] == kVal) return true
        i++
    }
    return false
}

/**
 * Counts days inclusively: exactly two days apart gives 3, the same instant gives 1, and d2 before
 * d1 gives 0.
 */
fun daysBetween(d1: Date, d2: Date): Number {
    val diff = d2.getTime() - d1.getTime()
    if (diff < 0) return 0
    return Math.floor(diff / 86400000) + 1
}

/**
 * Floored difference that can be negative: d2 one millisecond before d1 gives -1.
 */
fun daysDiff(d1: Date, d2: Date): Number {
    val diff = d2.getTime() - d1.getTime()
    return Math.floor(diff / 86400000)
}

fun isBefore(d1: String, d2: String): Boolean {
    // Dashes become slashes before the text is parsed as a Date.
    return Date(d1.replace(UTSRegExp("-", "g"), "/")).getTime() < Date(d2.replace(UTSRegExp("-", "g"), "/")).getTime()
}

/**
 * Returns count consecutive dates starting with the start day itself, relying on setDate to carry
 * overflow days into the next month.
 */
fun getNextDays(startDateStr: String, count: Number): UTSArray<String> {
    val result: UTSArray<String> = _uA()
    val start = Date(startDateStr.replace(UTSRegExp("-", "g"), "/"))
    var i: Number = 0
    while(i < count){
        val d = Date(start.getTime())
        d.setDate(start.getDate() + i)
        result.push(formatDateStr(d))
        i++
    }
    return result
}

/**
 * Inclusive of both ends; a start after the end gives an empty list.
 */
fun getDaysInRange(startStr: String, endStr: String): UTSArray<String> {
    val result: UTSArray<String> = _uA()
    val start = Date(startStr.replace(UTSRegExp("-", "g"), "/"))
    val end = Date(endStr.replace(UTSRegExp("-", "g"), "/"))
    val curr = Date(start.getTime())
    while(curr.compareTo(end) <= 0){
        result.push(formatDateStr(curr))
        curr.setDate(curr.getDate() + 1)
    }
    return result
}

fun getUid(): String {
    val loginUserInfo = getLoginUserInfo()
    // Returns "" when logged out.
    return loginUserInfo?.uid ?: ""
}

/**
 * Shifts today's date back one month using setMonth and formats the result.
 */
fun getLastMonthStr(): String {
    val now = Date()
    now.setMonth(now.getMonth() - 1)
    return formatDateStr(now)
}

/**
 * The type is appended to the query as given. An empty parsed list is reported as a failure, so
 * callers take the same path as for a network error and can switch to getFallbackDialCategories.
 */
fun fetchDialCategories(type: String, onSuccess: (UTSArray<DialImageCategory>) -> Unit, onFail: (String) -> Unit) {
    val url = buildApiUrl("/images-listty?type=" + type)
    val headers = buildApiHeaders()
    val options = RequestOptions<Any>(
        url = url,
        header = headers,
        method = "GET",
        success = { res ->
            val statusCode = res.statusCode
            if (!numberEquals(statusCode, 200)) {
                onFail("表盘列表请求失败：" + statusCode.toString(10))
            } else {
                val list = parseDialCategories(res.data, type)
                if (numberEquals(list.length, 0)) {
                    onFail("表盘列表为空，已回退本地图库")
                } else {
                    onSuccess(list)
                }
            }
        },
        fail = {
            onFail("表盘列表网络请求失败")
        }
    )
    // The listener needs the response type and its raw class name
    val responseType = object : TypeToken<Any>() {}.type
    val responseTypeName = object : TypeToken<Any>() {}.rawType.name
    NetworkManager.getInstance().request(options, RequestNetworkListener<Any>(options, responseType, responseTypeName))
}

/**
 * Success needs status 200 and a non-empty temporary path. Failure messages shorten the URL to 40
 * characters plus "..." while the log keeps it in full.
 */
fun downloadRemoteFile(url: String, onSuccess: (String) -> Unit, onFail: (String) -> Unit) {
    console.warn("[DOWNLOAD] 开始下载: " + url)
    uni_downloadFile(DownloadFileOptions(
        url = url,
        success = { res ->
            console.warn("[DOWNLOAD] 下载响应 statusCode=" + res.statusCode.toString(10) + " tempFilePath=" + res.tempFilePath)
            if (numberEquals(res.statusCode, 200) && res.tempFilePath.length > 0) {
                onSuccess(res.tempFilePath)
            } else {
                var shortUrl = url
                if (url.length > 40) {
                    shortUrl = url.substring(0, 40) + "..."
                }
                onFail("下载失败(" + shortUrl + ") status=" + res.statusCode.toString(10))
            }
        },
        fail = { err ->
            var msg = err.errMsg
            if (msg == null) {
                msg = "未知错误"
            }
            var shortUrl = url
            if (url.length > 40) {
                shortUrl = url.substring(0, 40) + "..."
            }
            console.warn("[DOWNLOAD] 下载失败 errMsg=" + msg + " url=" + url)
            onFail("下载失败(" + shortUrl + ") " + msg)
        }
    ))
}

fun parseDialCategories(rawData: Any?, type: String): UTSArray<DialImageCategory> {
    var data: Any? = rawData
    if (rawData == null) return _uA()
    if (UTSAndroid.`typeof`(rawData) == "string") {
        try {
            data = JSON.parse(rawData as String)
        }
        catch (e: Throwable) {
            return _uA()
        }
    }
    var listAny: Any? = data
    // Accepts either a bare array or an object wrapping the array under "data".
    if (listAny != null && UTSAndroid.`typeof`(listAny) == "object" && listAny !is UTSArray<*>) {
        val obj = (listAny as UTSJSONObject)
        val dataField = obj["data"]
        if (dataField is UTSArray<*>) {
            listAny = dataField
        }
    }
    if (listAny !is UTSArray<*>) return _uA()
    val out: UTSArray<DialImageCategory> = _uA()
    val arr = (listAny as UTSArray<Any?>)
    var i: Number = 0
    while(i < arr.length){
        val raw = arr[i]
        if (raw == null || UTSAndroid.`typeof`(raw) != "object") {
            i++
            continue
        }
        val title = readStringField__2(raw, "title")
        val rawItems = readArrayField(raw, "list")
        val mapped: UTSArray<DialImageItem> = _uA()
        var j: Number = 0
        while(j < rawItems.length){
            val rawItem = rawItems[j]
            if (rawItem == null || UTSAndroid.`typeof`(rawItem) != "object") {
                j++
                continue
            }
            val item = DialImageItem(
                readStringField__2(rawItem, "title"),
                readStringField__2(rawItem, "img"),
                readDialTypeName(rawItem, type),
                readStringField__2(rawItem, "bpurl")
            )
            // Items without an image URL are dropped, and a category left with no items is dropped
            // too; a blank category title gets the default.
            if (item.img.length > 0) {
                mapped.push(item)
            }
            j++
        }
        if (mapped.length > 0) {
            out.push(DialImageCategory(if (title.length > 0) title else "推荐表盘", mapped))
        }
        i++
    }
    return out
}

/**
 * Accepts "typename" or "typeName", in that order, and otherwise falls back to the requested type.
 */
fun readDialTypeName(raw: Any, fallbackType: String): String {
    val tn = readStringField__2(raw, "typename")
    if (tn.length > 0) return tn
    val tnCamel = readStringField__2(raw, "typeName")
    if (tnCamel.length > 0) return tnCamel
    return fallbackType
}

fun readStringField__2(raw: Any, key: String, defaultValue: String = ""): String {
    val obj = (raw as UTSJSONObject)
    val v = obj[key]
    if (v == null) return defaultValue
    return v.toString_number_nullable(10)
}

/**
 * A non-array value gives an empty list, so a category without a usable "list" is dropped by
 * parseDialCategories.
 */
fun readArrayField(raw: Any, key: String): UTSArray<Any?> {
    val obj = (raw as UTSJSONObject)
    val v = obj[key]
    if (v is UTSArray<*>) {
        return v as UTSArray<Any?>
    }
    return _uA()
}

val DEFAULT_DIAL_IMAGE_URL = "https://img.app-api.example/dial/default.png"

// Used when the dial list can't be loaded from the backend.
val QUICK_REMOTE_IMAGES: UTSArray<QuickRemoteImage> = _uA(
    QuickRemoteImage("海洋", "https://img.app-api.example/dial/ocean.png"),
    QuickRemoteImage("树叶", "https://img.app-api.example/dial/leaf.png"),
    QuickRemoteImage("夜空", "https://img.app-api.example/dial/night.png"),
    QuickRemoteImage("波浪", "https://img.app-api.example/dial/wave.gif")
)

/**
 * Wraps the built-in images in one category. Only GIF URLs are copied into the fourth field; the
 * others leave it "".
 */
fun getFallbackDialCategories(type: String): UTSArray<DialImageCategory> {
    val children: UTSArray<DialImageItem> = _uA()
    var i: Number = 0
    while(i < QUICK_REMOTE_IMAGES.length){
        val it = QUICK_REMOTE_IMAGES[i]
        children.push(DialImageItem(
            it.title,
            it.url,
            type,
            if (it.url.indexOf(".gif") >= 0) it.url else ""
        ))
        i++
    }
    return _uA<DialImageCategory>(DialImageCategory("推荐表盘", children))
}

fun doCropNavigate() {
    // Clearing the pending path before navigating means the crop page opens at most once per
    // picked image.
    if (pendingCropPath.length == 0) return
    val path = pendingCropPath
    pendingCropPath = ""
    uni_navigateTo(NavigateToOptions(
        url = "/pages/dial/crop?path=" + encodeURIComponent(path)
    ))
}

fun handleAppShow() {
    appShownFlag = true
    // Navigation to the crop page is deferred 400 ms after the app returns to the foreground.
    if (pendingCropPath.length > 0) {
        setTimeout(fun() { doCropNavigate() }, 400)
    }
}

fun handleAppHide() {
    appShownFlag = false
}
/**
 * Top-level crop state: one copy shared by the whole process and not reset anywhere in this code
 * between visits.
 */
var canvasCtx: CanvasRenderingContext2D? = null

var canvasEl: UniCanvasElement? = null

var cropImage: UniImageElementImpl? = null

var imgWidth: Number = 0

var imgHeight: Number = 0

var canvasW: Number = 0

var canvasH: Number = 0

var cropSize: Number = 0

var cropX: Number = 0

var cropY: Number = 0

var scale: Number = 1

var minScale: Number = 1

var maxScale: Number = 1

var tx: Number = 0

var ty: Number = 0

var sourcePath: String = ""

var dragging: Boolean = false

var lastX: Number = 0

var lastY: Number = 0

var pinchDist: Number = 0

val GenPagesDialCropClass = CreateVueComponent(GenPagesDialCrop::class.java, fun(): VueComponentOptions {
    return VueComponentOptions(type = "page", name = "", inheritAttrs = GenPagesDialCrop.inheritAttrs, inject = GenPagesDialCrop.inject, props = GenPagesDialCrop.props, propsNeedCastKeys = GenPagesDialCrop.propsNeedCastKeys, emits = GenPagesDialCrop.emits, components = GenPagesDialCrop.components, styles = GenPagesDialCrop.styles)
}, fun(instance, renderer): GenPagesDialCrop {
    return GenPagesDialCrop(instance, renderer)
})

val GenUniModulesTuiCameraComponentsTCameraTCameraClass = CreateVueComponent(GenUniModulesTuiCameraComponentsTCameraTCamera::class.java, fun(): VueComponentOptions {
    return VueComponentOptions(type = "component", name = "", inheritAttrs = GenUniModulesTuiCameraComponentsTCameraTCamera.inheritAttrs, inject = GenUniModulesTuiCameraComponentsTCameraTCamera.inject, props = GenUniModulesTuiCameraComponentsTCameraTCamera.props, propsNeedCastKeys = GenUniModulesTuiCameraComponentsTCameraTCamera.propsNeedCastKeys, emits = GenUniModulesTuiCameraComponentsTCameraTCamera.emits, components = GenUniModulesTuiCameraComponentsTCameraTCamera.components, styles = GenUniModulesTuiCameraComponentsTCameraTCamera.styles)
}, fun(instance, renderer): GenUniModulesTuiCameraComponentsTCameraTCamera {
    return GenUniModulesTuiCameraComponentsTCameraTCamera(instance)
})

val TAKE_PHOTO_DELAY_MS: Number = 300

val CAPTURE_READY_DELAY_MS: Number = 500

val GenPagesCameraIndexClass = CreateVueComponent(GenPagesCameraIndex::class.java, fun(): VueComponentOptions {
    return VueComponentOptions(type = "page", name = "", inheritAttrs = GenPagesCameraIndex.inheritAttrs, inject = GenPagesCameraIndex.inject, props = GenPagesCameraIndex.props, propsNeedCastKeys = GenPagesCameraIndex.propsNeedCastKeys, emits = GenPagesCameraIndex.emits, components = GenPagesCameraIndex.components, styles = GenPagesCameraIndex.styles)
}, fun(instance, renderer): GenPagesCameraIndex {
    return GenPagesCameraIndex(instance, renderer)
})

val GenPagesSettingsMoreClass = CreateVueComponent(GenPagesSettingsMore::class.java, fun(): VueComponentOptions {
    return VueComponentOptions(type = "page", name = "", inheritAttrs = GenPagesSettingsMore.inheritAttrs, inject = GenPagesSettingsMore.inject, props = GenPagesSettingsMore.props, propsNeedCastKeys = GenPagesSettingsMore.propsNeedCastKeys, emits = GenPagesSettingsMore.emits, components = GenPagesSettingsMore.components, styles = GenPagesSettingsMore.styles)
}, fun(instance, renderer): GenPagesSettingsMore {
    return GenPagesSettingsMore(instance, renderer)
})

val GenPagesSettingsFirmwareClass = CreateVueComponent(GenPagesSettingsFirmware::class.java, fun(): VueComponentOptions {
    return VueComponentOptions(type = "page", name = "", inheritAttrs = GenPagesSettingsFirmware.inheritAttrs, inject = GenPagesSettingsFirmware.inject, props = GenPagesSettingsFirmware.props, propsNeedCastKeys = GenPagesSettingsFirmware.propsNeedCastKeys, emits = GenPagesSettingsFirmware.emits, components = GenPagesSettingsFirmware.components, styles = GenPagesSettingsFirmware.styles)
}, fun(instance, renderer): GenPagesSettingsFirmware {
    return GenPagesSettingsFirmware(instance, renderer)
})

val GenPagesAboutIndexClass = CreateVueComponent(GenPagesAboutIndex::class.java, fun(): VueComponentOptions {
    return VueComponentOptions(type = "page", name = "", inheritAttrs = GenPagesAboutIndex.inheritAttrs, inject = GenPagesAboutIndex.inject, props = GenPagesAboutIndex.props, propsNeedCastKeys = GenPagesAboutIndex.propsNeedCastKeys, emits = GenPagesAboutIndex.emits, components = GenPagesAboutIndex.components, styles = GenPagesAboutIndex.styles)
}, fun(instance, renderer): GenPagesAboutIndex {
    return GenPagesAboutIndex(instance, renderer)
})

val GenPagesAgreementDetailClass = CreateVueComponent(GenPagesAgreementDetail::class.java, fun(): VueComponentOptions {
    return VueComponentOptions(type = "page", name = "", inheritAttrs = GenPagesAgreementDetail.inheritAttrs, inject = GenPagesAgreementDetail.inject, props = GenPagesAgreementDetail.props, propsNeedCastKeys = GenPagesAgreementDetail.propsNeedCastKeys, emits = GenPagesAgreementDetail.emits, components = GenPagesAgreementDetail.components, styles = GenPagesAgreementDetail.styles)
}, fun(instance, renderer): GenPagesAgreementDetail {
    return GenPagesAgreementDetail(instance, renderer)
})

val GenPagesHomeIndexClass = CreateVueComponent(GenPagesHomeIndex::class.java, fun(): VueComponentOptions {
    return VueComponentOptions(type = "page", name = "", inheritAttrs = GenPagesHomeIndex.inheritAttrs, inject = GenPagesHomeIndex.inject, props = GenPagesHomeIndex.props, propsNeedCastKeys = GenPagesHomeIndex.propsNeedCastKeys, emits = GenPagesHomeIndex.emits, components = GenPagesHomeIndex.components, styles = GenPagesHomeIndex.styles)
}, fun(instance, renderer): GenPagesHomeIndex {
    return GenPagesHomeIndex(instance, renderer)
})

val GenPagesDeviceWarmIndexClass = CreateVueComponent(GenPagesDeviceWarmIndex::class.java, fun(): VueComponentOptions {
    return VueComponentOptions(type = "page", name = "", inheritAttrs = GenPagesDeviceWarmIndex.inheritAttrs, inject = GenPagesDeviceWarmIndex.inject, props = GenPagesDeviceWarmIndex.props, propsNeedCastKeys = GenPagesDeviceWarmIndex.propsNeedCastKeys, emits = GenPagesDeviceWarmIndex.emits, components = GenPagesDeviceWarmIndex.components, styles = GenPagesDeviceWarmIndex.styles)
}, fun(instance, renderer): GenPagesDeviceWarmIndex {
    return GenPagesDeviceWarmIndex(instance, renderer)
})

val GenPagesDialIndexClass = CreateVueComponent(GenPagesDialIndex::class.java, fun(): VueComponentOptions {
    return VueComponentOptions(type = "page", name = "", inheritAttrs = GenPagesDialIndex.inheritAttrs, inject = GenPagesDialIndex.inject, props = GenPagesDialIndex.props, propsNeedCastKeys = GenPagesDialIndex.propsNeedCastKeys, emits = GenPagesDialIndex.emits, components = GenPagesDialIndex.components, styles = GenPagesDialIndex.styles)
}, fun(instance, renderer): GenPagesDialIndex {
    return GenPagesDialIndex(instance, renderer)
})

val GenPagesPeriodIndexClass = CreateVueComponent(GenPagesPeriodIndex::class.java, fun(): VueComponentOptions {
    return VueComponentOptions(type = "page", name = "", inheritAttrs = GenPagesPeriodIndex.inheritAttrs, inject = GenPagesPeriodIndex.inject, props = GenPagesPeriodIndex.props, propsNeedCastKeys = GenPagesPeriodIndex.propsNeedCastKeys, emits = GenPagesPeriodIndex.emits, components = GenPagesPeriodIndex.components, styles = GenPagesPeriodIndex.styles)
}, fun(instance, renderer): GenPagesPeriodIndex {
    return GenPagesPeriodIndex(instance, renderer)
})

val GenComponentsMxehlMxehlSliderClass = CreateVueComponent(GenComponentsMxehlMxehlSlider::class.java, fun(): VueComponentOptions {
    return VueComponentOptions(type = "component", name = GenComponentsMxehlMxehlSlider.name, inheritAttrs = GenComponentsMxehlMxehlSlider.inheritAttrs, inject = GenComponentsMxehlMxehlSlider.inject, props = GenComponentsMxehlMxehlSlider.props, propsNeedCastKeys = GenComponentsMxehlMxehlSlider.propsNeedCastKeys, emits = GenComponentsMxehlMxehlSlider.emits, components = GenComponentsMxehlMxehlSlider.components, styles = GenComponentsMxehlMxehlSlider.styles)
}, fun(instance, renderer): GenComponentsMxehlMxehlSlider {
    return GenComponentsMxehlMxehlSlider(instance)
})

fun createApp(): UTSJSONObject {
    // Creates the app from the root registration; main reads it back from the "app" key.
    return _uO("app" to createSSRApp(GenAppClass));
}

fun main(app: UniNativeApp) {
    // Style isolation, routes and config are set up before mount, so the first page can be
    // resolved when the app mounts.
    enableStyleIsolation();
    definePageRoutes();
    defineAppConfig();
    (createApp()["app"] as VueApp).mount(app, GenUniApp());
}

fun definePageRoutes() {
    // The search page is the only route with isQuit set, and it is also the entry page in
    // defineAppConfig.
    __uniRoutes.push(UniPageRoute(path = "pages/device/search", component = GenPagesDeviceSearchClass, meta = UniPageMeta(isQuit = true), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "迈小乐")));
    __uniRoutes.push(UniPageRoute(path = "pages/splash/index", component = GenPagesSplashIndexClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "迈小乐")));
    __uniRoutes.push(UniPageRoute(path = "pages/login/login", component = GenPagesLoginLoginClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "登录")));
    __uniRoutes.push(UniPageRoute(path = "pages/login/profile", component = GenPagesLoginProfileClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "个人资料", "disableSwipeBack" to false)));
    __uniRoutes.push(UniPageRoute(path = "pages/home/index", component = GenPagesHomeIndexClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "迈小乐")));
    __uniRoutes.push(UniPageRoute(path = "pages/device/warm/index", component = GenPagesDeviceWarmIndexClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "暖宫设备", "disableSwipeBack" to false)));
    __uniRoutes.push(UniPageRoute(path = "pages/device/cup/index", component = GenPagesDeviceCupIndexClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "智能杯", "disableSwipeBack" to false)));
    __uniRoutes.push(UniPageRoute(path = "pages/device/cup-ai-water", component = GenPagesDeviceCupAiWaterClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "AI饮水建议", "disableSwipeBack" to false)));
    __uniRoutes.push(UniPageRoute(path = "pages/device/light", component = GenPagesDeviceLightClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "灯光设置", "disableSwipeBack" to false)));
    __uniRoutes.push(UniPageRoute(path = "pages/period/index", component = GenPagesPeriodIndexClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "经期记录", "disableSwipeBack" to false)));
    __uniRoutes.push(UniPageRoute(path = "pages/dial/index", component = GenPagesDialIndexClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "表盘图片", "disableSwipeBack" to false)));
    __uniRoutes.push(UniPageRoute(path = "pages/dial/crop", component = GenPagesDialCropClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "调整图片", "disableSwipeBack" to false)));
    __uniRoutes.push(UniPageRoute(path = "pages/camera/index", component = GenPagesCameraIndexClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "相机", "disableSwipeBack" to false)));
    __uniRoutes.push(UniPageRoute(path = "pages/settings/more", component = GenPagesSettingsMoreClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "更多设置", "disableSwipeBack" to false)));
    __uniRoutes.push(UniPageRoute(path = "pages/settings/firmware", component = GenPagesSettingsFirmwareClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "固件升级", "disableSwipeBack" to false)));
    __uniRoutes.push(UniPageRoute(path = "pages/about/index", component = GenPagesAboutIndexClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "关于我们", "disableSwipeBack" to false)));
    __uniRoutes.push(UniPageRoute(path = "pages/agreement/detail", component = GenPagesAgreementDetailClass, meta = UniPageMeta(isQuit = false), style = _uM("navigationStyle" to "custom", "navigationBarTitleText" to "协议详情", "disableSwipeBack" to false)));
}

/**
 * Mirrors the entry path and style set in defineAppConfig.
 */
val __uniLaunchPage: Map<String, Any?> = _uM("url" to "pages/device/search", "style" to _uM("navigationStyle" to "custom", "navigationBarTitleText" to "迈小乐"));

fun defineAppConfig() {
    __uniConfig.entryPagePath = "/pages/device/search";
    __uniConfig.globalStyle = _uM("navigationBarTextStyle" to "black", "navigationBarTitleText" to "迈小乐", "navigationBarBackgroundColor" to "#F8F8F8", "backgroundColor" to "#F7F8FA");
    // No tab bar is configured.
    __uniConfig.getTabBarConfig = fun(): Map<String, Any>? {
        return null;
    }
    ;
    // The getter returns null, so tabBar is null.
    __uniConfig.tabBar = __uniConfig.getTabBarConfig();
    __uniConfig.conditionUrl = "";
    __uniConfig.uniIdRouter = Map();
    // Set last, after every other field has been assigned.
    __uniConfig.ready = true;
}

fun getApp(): GenUniApp {
    // The cast assumes the running app is the GenUniApp instance that main mounted.
    return getUniApp() as GenUniApp;
}

fun isMpWeixinPlatform(): Boolean {
    // Always false here, which turns off the login agreement checkbox check.
    return false;
}
// Cup camera frames 1F03 0B 01 SS + CRC-16/KERMIT(01 SS): 01 open, 00 close, 02 take (both directions).
val CUP_CAMERA_BLE_OPEN: String = "1F030B01010851"

val CUP_CAMERA_BLE_CLOSE: String = "1F030B010019D8"

val CUP_CAMERA_BLE_TAKE: String = "1F030B01023ACA"

// Cup commands without data: 1F03 CMD + CRC of nothing (0000), like 1F03020000.
val CUP_CMD_FIND: String = "1F03060000"
val CUP_CMD_UNBIND: String = "1F03080000"
val CUP_CMD_RESET: String = "1F03090000"
/**
 * These are the same strings as the CUP_CAMERA_BLE_* frames, so parseCupCameraBleAction maps each
 * of them to its action.
 */
val CUP_CMD_OPEN_CAMERA: String = "1F030B01010851"
val CUP_CMD_CLOSE_CAMERA: String = "1F030B010019D8"
val CUP_CMD_TAKE_PHOTO: String = "1F030B01023ACA"

// Settings, read on each use from the system properties deepseek.api.key / .url / .model. An empty
// key makes requestWaterAdvice answer "请先配置 DeepSeek API Key".
val DEEPSEEK_API_KEY: String
    get() = java.lang.System.getProperty("deepseek.api.key") ?: ""

val DEEPSEEK_API_URL: String
    get() = java.lang.System.getProperty("deepseek.api.url") ?: "https://api.deepseek.com/chat/completions"

val DEEPSEEK_MODEL: String
    get() = java.lang.System.getProperty("deepseek.api.model") ?: "deepseek-chat"

// Asks for exactly the JSON object parseWaterAdviceObject accepts.
val SYSTEM_PROMPT: String = "你是一名专业的饮水健康顾问。请根据用户提供的性别、年龄、身高和体重，给出个性化的每日饮水建议。" +
    "只输出一个 JSON 对象，不要输出任何其他文字、解释或 Markdown 代码块。" +
    "JSON 对象必须且只能包含以下字段：" +
    "dailyWaterMl（整数，每日建议饮水量，单位毫升，取值 800 到 5000）；" +
    "servings（整数，建议分几次饮用，取值 4 到 15）；" +
    "headline（字符串，一句话总结建议）；" +
    "basis（字符串，说明建议饮水量的计算依据）；" +
    "morningPlan（字符串，上午的饮水安排）；" +
    "afternoonPlan（字符串，下午的饮水安排）；" +
    "eveningPlan（字符串，晚上的饮水安排）；" +
    "tips（字符串数组，恰好 3 条简短实用的饮水小贴士）；" +
    "notice（字符串，注意事项，例如有肾脏、心脏等疾病或特殊情况时请遵医嘱）。" +
    "所有字符串字段都不能为空，tips 中每一条也不能为空，全部使用简体中文。"

val GenComponentsCupCupSignatureSheetClass = CreateVueComponent(GenComponentsCupCupSignatureSheet::class.java, fun(): VueComponentOptions {
    return VueComponentOptions(type = "component", name = GenComponentsCupCupSignatureSheet.name, inheritAttrs = GenComponentsCupCupSignatureSheet.inheritAttrs, inject = GenComponentsCupCupSignatureSheet.inject, props = GenComponentsCupCupSignatureSheet.props, propsNeedCastKeys = GenComponentsCupCupSignatureSheet.propsNeedCastKeys, emits = GenComponentsCupCupSignatureSheet.emits, components = GenComponentsCupCupSignatureSheet.components, styles = GenComponentsCupCupSignatureSheet.styles)
}, fun(instance, renderer): GenComponentsCupCupSignatureSheet {
    return GenComponentsCupCupSignatureSheet(instance)
})

val GenComponentsCupCupRemindSheetClass = CreateVueComponent(GenComponentsCupCupRemindSheet::class.java, fun(): VueComponentOptions {
    return VueComponentOptions(type = "component", name = GenComponentsCupCupRemindSheet.name, inheritAttrs = GenComponentsCupCupRemindSheet.inheritAttrs, inject = GenComponentsCupCupRemindSheet.inject, props = GenComponentsCupCupRemindSheet.props, propsNeedCastKeys = GenComponentsCupCupRemindSheet.propsNeedCastKeys, emits = GenComponentsCupCupRemindSheet.emits, components = GenComponentsCupCupRemindSheet.components, styles = GenComponentsCupCupRemindSheet.styles)
}, fun(instance, renderer): GenComponentsCupCupRemindSheet {
    return GenComponentsCupCupRemindSheet(instance)
})

/**
 * getCupLangTexts picks this set for index 0 and for any unknown language, EN_TEXTS for 1 and
 * RU_TEXTS for 2; all three fill the same fields.
 */
val ZH_TEXTS: CupLangTexts = CupLangTexts(more = "更多功能", find = "查找水杯", time = "同步时间", lang = "语言设置", unbind = "解除绑定", reset = "恢复出厂设置", temp = "目前水温", connected = "已连接", disconnected = "未连接", save = "确定", cancel = "取消", selectLang = "选择语言", current = "当前", setLangSuccess = "语言设置成功", setLangFail = "语言设置失败", deviceNotReady = "设备未连接", pleaseSelectLang = "请选择语言", remind = "喝水提醒", sign = "编辑签名", dialSetting = "表盘设置", camera = "遥控拍照", commandSent = "指令已发送", cameraLoading = "相机启动中…", cameraBack = "返回", cameraExit = "退出", cameraTakeSuccess = "拍照成功", cameraSaveSuccess = "已保存到相册", cameraTakeFail = "拍照失败", cameraSaveFail = "保存失败", cameraError = "相机出错", cameraTimeout = "相机启动超时", cameraRetry = "重试")

val EN_TEXTS: CupLangTexts = CupLangTexts(more = "More", find = "Find cup", time = "Sync time", lang = "Language", unbind = "Unbind", reset = "Factory reset", temp = "Water temp", connected = "Connected", disconnected = "Disconnected", save = "OK", cancel = "Cancel", selectLang = "Select language", current = "Current", setLangSuccess = "Language set", setLangFail = "Failed to set language", deviceNotReady = "Device not connected", pleaseSelectLang = "Please select a language", remind = "Drink reminder", sign = "Edit signature", dialSetting = "Dial settings", camera = "Remote camera", commandSent = "Command sent", cameraLoading = "Starting camera…", cameraBack = "Back", cameraExit = "Exit", cameraTakeSuccess = "Photo taken", cameraSaveSuccess = "Saved to album", cameraTakeFail = "Failed to take photo", cameraSaveFail = "Failed to save photo", cameraError = "Camera error", cameraTimeout = "Camera start timed out", cameraRetry = "Retry")

val RU_TEXTS: CupLangTexts = CupLangTexts(more = "Ещё", find = "Найти кружку", time = "Синхронизировать время", lang = "Язык", unbind = "Отвязать", reset = "Сброс настроек", temp = "Температура воды", connected = "Подключено", disconnected = "Не подключено", save = "ОК", cancel = "Отмена", selectLang = "Выберите язык", current = "Текущий", setLangSuccess = "Язык установлен", setLangFail = "Не удалось установить язык", deviceNotReady = "Устройство не подключено", pleaseSelectLang = "Пожалуйста, выберите язык", remind = "Напоминание о воде", sign = "Подпись", dialSetting = "Циферблат", camera = "Удалённая камера", commandSent = "Команда отправлена", cameraLoading = "Запуск камеры…", cameraBack = "Назад", cameraExit = "Выход", cameraTakeSuccess = "Фото сделано", cameraSaveSuccess = "Сохранено в альбом", cameraTakeFail = "Не удалось сделать фото", cameraSaveFail = "Не удалось сохранить фото", cameraError = "Ошибка камеры", cameraTimeout = "Камера не запустилась вовремя", cameraRetry = "Повторить")

// The texts of the language chosen for the cup (mxl_cup_lang), read anew on each use. The JVM
// name keeps its getter apart from the function getCupLangTexts().
@get:JvmName("cupLangTextsValue")
val cupLangTexts: CupLangTexts
    get() = getCupLangTexts()

val GenComponentsCupCupMoreSheetClass = CreateVueComponent(GenComponentsCupCupMoreSheet::class.java, fun(): VueComponentOptions {
    return VueComponentOptions(type = "component", name = GenComponentsCupCupMoreSheet.name, inheritAttrs = GenComponentsCupCupMoreSheet.inheritAttrs, inject = GenComponentsCupCupMoreSheet.inject, props = GenComponentsCupCupMoreSheet.props, propsNeedCastKeys = GenComponentsCupCupMoreSheet.propsNeedCastKeys, emits = GenComponentsCupCupMoreSheet.emits, components = GenComponentsCupCupMoreSheet.components, styles = GenComponentsCupCupMoreSheet.styles)
}, fun(instance, renderer): GenComponentsCupCupMoreSheet {
    return GenComponentsCupCupMoreSheet(instance)
})

val GenComponentsCupCupLangSheetClass = CreateVueComponent(GenComponentsCupCupLangSheet::class.java, fun(): VueComponentOptions {
    return VueComponentOptions(type = "component", name = GenComponentsCupCupLangSheet.name, inheritAttrs = GenComponentsCupCupLangSheet.inheritAttrs, inject = GenComponentsCupCupLangSheet.inject, props = GenComponentsCupCupLangSheet.props, propsNeedCastKeys = GenComponentsCupCupLangSheet.propsNeedCastKeys, emits = GenComponentsCupCupLangSheet.emits, components = GenComponentsCupCupLangSheet.components, styles = GenComponentsCupCupLangSheet.styles)
}, fun(instance, renderer): GenComponentsCupCupLangSheet {
    return GenComponentsCupCupLangSheet(instance)
})

val GenComponentsCupCupAiWaterEntryClass = CreateVueComponent(GenComponentsCupCupAiWaterEntry::class.java, fun(): VueComponentOptions {
    return VueComponentOptions(type = "component", name = GenComponentsCupCupAiWaterEntry.name, inheritAttrs = GenComponentsCupCupAiWaterEntry.inheritAttrs, inject = GenComponentsCupCupAiWaterEntry.inject, props = GenComponentsCupCupAiWaterEntry.props, propsNeedCastKeys = GenComponentsCupCupAiWaterEntry.propsNeedCastKeys, emits = GenComponentsCupCupAiWaterEntry.emits, components = GenComponentsCupCupAiWaterEntry.components, styles = GenComponentsCupCupAiWaterEntry.styles)
}, fun(instance, renderer): GenComponentsCupCupAiWaterEntry {
    return GenComponentsCupCupAiWaterEntry(instance)
})

val GenPagesDeviceCupIndexClass = CreateVueComponent(GenPagesDeviceCupIndex::class.java, fun(): VueComponentOptions {
    return VueComponentOptions(type = "page", name = "", inheritAttrs = GenPagesDeviceCupIndex.inheritAttrs, inject = GenPagesDeviceCupIndex.inject, props = GenPagesDeviceCupIndex.props, propsNeedCastKeys = GenPagesDeviceCupIndex.propsNeedCastKeys, emits = GenPagesDeviceCupIndex.emits, components = GenPagesDeviceCupIndex.components, styles = GenPagesDeviceCupIndex.styles)
}, fun(instance, renderer): GenPagesDeviceCupIndex {
    return GenPagesDeviceCupIndex(instance, renderer)
})

/**
 * Returns the defaults when nothing is stored, when the JSON fails, when the count is not exactly
 * six, or when any element fails its cast.
 */
fun loadCupRemindSlots(): UTSArray<CupRemindSlot> {
    val cached = readString(STORAGE_KEY_CUP_REMIND)
    if (cached.length == 0) {
        return createDefaultRemindSlots()
    }
    try {
        val parsed = JSON.parse(cached)
        if (parsed == null) {
            return createDefaultRemindSlots()
        }
        val source = parsed as UTSArray<UTSJSONObject>
        // Any count other than six is treated as corrupt, so saving a list of a different length
        // does not survive a reload.
        if (!numberEquals(source.length, 6)) {
            return createDefaultRemindSlots()
        }
        val slots = UTSArray<CupRemindSlot>()
        var index: Number = 0
        while(index < 6){
            val item = source[index]
            val hourRaw = item["hour"]
            val minuteRaw = item["minute"]
            val minRaw = item["min"]
            // A missing hour becomes 8 and a missing minute 0.
            var hour: Number = 8
            var minute: Number = 0
            if (hourRaw != null) {
                hour = parseInt(hourRaw.toString(10))
            }
            // "min" is accepted as a fallback key for the minute value
            if (minuteRaw != null) {
                minute = parseInt(minuteRaw.toString(10))
            } else if (minRaw != null) {
                minute = parseInt(minRaw.toString(10))
            }
            // "enabled" takes priority over "on"; each accepts a boolean or the text "true", and
            // anything else reads as off.
            val enabled = if (item["enabled"] != null) {
                if (UTSAndroid.`typeof`(item["enabled"]) == "boolean") {
                    item["enabled"] as Boolean
                } else {
                    item["enabled"].toString(10) == "true"
                }
            } else {
                (item["on"] != null) && (
                    if (UTSAndroid.`typeof`(item["on"]) == "boolean") {
                        item["on"] as Boolean
                    } else {
                        item["on"].toString(10) == "true"
                    }
                )
            }
            slots.push(
                CupRemindSlot(
                    label = formatTimeLabel(hour, minute),
                    hour = hour,
                    minute = minute,
                    enabled = enabled
                )
            )
            index++
        }
        return slots
    }
    catch (err: Throwable) {
        return createDefaultRemindSlots()
    }
}

fun applyRemindTimeAt(
    slots: UTSArray<CupRemindSlot>,
    index: Number,
    hour: Number,
    minute: Number
): UTSArray<CupRemindSlot> {
    // Returns a new list; untouched slots are shared by reference, and an out-of-range index
    // returns an unchanged copy.
    val next = UTSArray<CupRemindSlot>()
    var itemIndex: Number = 0
    while(itemIndex < slots.length){
        val item = slots[itemIndex]
        if (numberEquals(itemIndex, index)) {
            next.push(
                CupRemindSlot(
                    label = formatTimeLabel(hour, minute),
                    hour = hour,
                    minute = minute,
                    enabled = item.enabled
                )
            )
        } else {
            next.push(item)
        }
        itemIndex++
    }
    return next
}

fun toggleRemindSlotAt(
    slots: UTSArray<CupRemindSlot>,
    index: Number
): UTSArray<CupRemindSlot> {
    // Flips only the slot at index, keeping its time; as with applyRemindTimeAt, an out-of-range
    // index changes nothing.
    val next = UTSArray<CupRemindSlot>()
    var itemIndex: Number = 0
    while(itemIndex < slots.length){
        val item = slots[itemIndex]
        if (numberEquals(itemIndex, index)) {
            next.push(
                CupRemindSlot(
                    label = item.label,
                    hour = item.hour,
                    minute = item.minute,
                    enabled = !item.enabled
                )
            )
        } else {
            next.push(item)
        }
        itemIndex++
    }
    return next
}

fun saveCupRemindSlots(slots: UTSArray<CupRemindSlot>) {
    // Serializes label, hour, minute and enabled, which are the fields loadCupRemindSlots reads
    // back.
    saveString(STORAGE_KEY_CUP_REMIND, JSON.stringify(slots))
}

/**
 * Maps the language index to the byte text sent to the cup; index 0 and any unknown index give
 * "00".
 */
fun getCupLangHexByIndex(index: Number): String {
    if (numberEquals(index, 1)) {
        return "01"
    }
    if (numberEquals(index, 2)) {
        return "08"
    }
    return "00"
}

fun getCupLangTexts(): CupLangTexts {
    // Reads the stored language on every call, so the texts follow the latest saveCupLangByIndex.
    val lang = loadCupLangIndex()
    if (numberEquals(lang, 1)) {
        return EN_TEXTS
    }
    if (numberEquals(lang, 2)) {
        return RU_TEXTS
    }
    return ZH_TEXTS
}

fun parseCupCameraBleAction(hex: String): String {
    val upperHex = hex.toUpperCase()
    // Needs at least five bytes of text starting with "1F03" and command "0B" at characters 4 to
    // 6; anything else is "none".
    if (upperHex.length < 10 || upperHex.substring(0, 4) != "1F03") {
        return "none"
    }
    val cmd = upperHex.substring(4, 6)
    if (cmd != "0B") {
        return "none"
    }
    // Exact matches with the known frames are checked first.
    if (upperHex == CUP_CAMERA_BLE_OPEN) {
        return "open"
    }
    if (upperHex == CUP_CAMERA_BLE_CLOSE) {
        return "close"
    }
    if (upperHex == CUP_CAMERA_BLE_TAKE) {
        return "take"
    }
    // Otherwise the status byte at characters 8 to 10 decides, whatever CRC follows, so
    // "1F030B0102" followed by any CRC gives "take".
    val status = upperHex.substring(8, 10)
    if (status == "01") {
        return "open"
    }
    if (status == "00") {
        return "close"
    }
    if (status == "02") {
        return "take"
    }
    return "none"
}

fun hasDeepSeekApiKey(): Boolean {
    // Trimmed, so a key made only of spaces counts as missing.
    return DEEPSEEK_API_KEY.trim().length > 0
}

fun getRemainingWaterAdviceUses(): Number {
    // Never negative: a stale or missing record counts as 0 used, giving 3.
    val usage = readUsageRecord()
    val remain = DAILY_USAGE_LIMIT - usage.count
    return if (remain > 0) remain else 0
}

/**
 * Checks the key and today's remaining uses, sends the profile to the chat-completion service,
 * validates the JSON answer, then records one use and a history entry before calling onSuccess.
 */
fun requestWaterAdvice(
    profile: WaterProfile,
    onSuccess: (advice: WaterAdvice, remaining: Number) -> Unit,
    onFail: (message: String) -> Unit
) {
    if (!hasDeepSeekApiKey()) {
        onFail("请先配置 DeepSeek API Key")
        return
    }
    if (getRemainingWaterAdviceUses() <= 0) {
        onFail("今天的 3 次 AI 建议已用完，请明天再试")
        return
    }

    // Numbers are written with toString(10), for example an age of 30 as "30".
    val userProfileText =
        "请以 JSON 输出饮水建议。用户资料：性别=${profile.gender}，年龄=${profile.age.toString(10)}岁，身高=${profile.heightCm.toString(10)}厘米，体重=${profile.weightKg.toString(10)}千克。"

    // A non-streaming request for a JSON-object answer at low temperature, with the output capped
    // at 700 tokens.
    val payload = _uO(
        "model" to DEEPSEEK_MODEL,
        "messages" to _uA(
            _uO(
                "role" to "system",
                "content" to SYSTEM_PROMPT
            ),
            _uO(
                "role" to "user",
                "content" to userProfileText
            )
        ),
        "response_format" to _uO(
            "type" to "json_object"
        ),
        "thinking" to _uO(
            "type" to "disabled"
        ),
        "temperature" to 0.2,
        "max_tokens" to 700,
        "stream" to false
    )

    // The key is trimmed here as well, matching hasDeepSeekApiKey.
    val deepSeekHeader = _uO(
        "Content-Type" to "application/json",
        "Authorization" to "Bearer ${DEEPSEEK_API_KEY.trim()}"
    )

    val networkOptions = RequestOptions<Any>(
        url = DEEPSEEK_API_URL,
        method = "POST",
        header = deepSeekHeader,
        data = payload,
        success = { res ->
            val statusCode = res.statusCode
            if (!numberEquals(statusCode, 200)) {
                onFail("AI 服务请求失败（${statusCode.toString(10)}）")
                return@RequestOptions
            }

            val content = readResponseContent(res.data)
            if (content.isEmpty()) {
                onFail("AI 未返回有效建议，请稍后重试")
                return@RequestOptions
            }

            console.log("[DEEPSEEK-RAW-OUTPUT] $content")

            val parsed = parseWaterAdvice(content)
            if (parsed == null) {
                onFail("AI 建议格式异常，请重新生成")
                return@RequestOptions
            }

            val remaining = consumeUsage()
            saveWaterAdviceHistory(profile, parsed)
            onSuccess(parsed, remaining)
        },
        fail = { failRes ->
            val rawMessage = failRes.errMsg ?: "未知网络错误"
            val lowerMessage = rawMessage.toLowerCase()
            console.warn("[DEEPSEEK-REQUEST-FAIL] $rawMessage")
            val isDomainIssue = lowerMessage.indexOf("url not in domain list") >= 0 ||
                lowerMessage.indexOf("not in domain list") >= 0 ||
                rawMessage.indexOf("合法域名") >= 0

            if (isDomainIssue) {
                onFail("AI 服务域名未配置，请联系管理员")
            } else {
                onFail("无法连接 AI 服务，请检查网络")
            }
        }
    )

    val responseType = object : TypeToken<Any>() {}.type
    val responseClassName = object : TypeToken<Any>() {}.rawType.name
    NetworkManager.getInstance().request(
        networkOptions,
        RequestNetworkListener<Any>(networkOptions, responseType, responseClassName)
    )
}

/**
 * Reads choices[0].message.content and trims it. Any missing level or any wrong type yields "",
 * which requestWaterAdvice reports as "no valid advice".
 */
fun readResponseContent(rawData: Any?): String {
    var root = rawData
    if (UTSAndroid.`typeof`(root) == "string") {
        try {
            root = JSON.parse(root as String)
        } catch (e: Throwable) {
            return ""
        }
    }

    if (root !is UTSJSONObject) {
        return ""
    }

    val choicesRaw = root["choices"]
    if (choicesRaw !is UTSArray<*>) {
        return ""
    }

    val choices = choicesRaw as UTSArray<Any?>
    if (numberEquals(choices.length, 0)) {
        return ""
    }

    val firstChoice = choices[0]
    if (firstChoice !is UTSJSONObject) {
        return ""
    }
    val messageRaw = firstChoice["message"]
    if (messageRaw !is UTSJSONObject) {
        return ""
    }

    val content = messageRaw["content"]
    if (content == null) {
        return ""
    }
    return content.toString(10).trim()
}

/**
 * Text that is not valid JSON gives null; fenced or wrapped answers fail here because the content
 * is parsed as is.
 */
fun parseWaterAdvice(content: String): WaterAdvice? {
    val parsed: Any?
    try {
        parsed = JSON.parse(content)
    } catch (e: Throwable) {
        return null
    }

    return parseWaterAdviceObject(parsed)
}

fun parseWaterAdviceObject(raw: Any?): WaterAdvice? {
    if (raw !is UTSJSONObject) {
        return null
    }

    val source = raw
    // Numeric text is accepted through readInteger: "2500" passes, while 799 or 5001 is rejected,
    // as are a servings value of 3 or 16.
    val dailyWaterMl = readInteger(source, "dailyWaterMl")
    val servings = readInteger(source, "servings")

    if (dailyWaterMl < 800 || dailyWaterMl > 5000) {
        return null
    }
    if (servings < 4 || servings > 15) {
        return null
    }

    val tipsRaw = source["tips"]
    if (tipsRaw !is UTSArray<*>) {
        return null
    }

    val tipsValue = tipsRaw as UTSArray<Any>
    // Exactly three tips are required, and each must be non-blank after trimming; two or four tips
    // reject the whole answer.
    if (!numberEquals(tipsValue.length, 3)) {
        return null
    }

    val tips = UTSArray<String>()
    var tipIndex: Number = 0
    while(tipIndex < tipsValue.length){
        if (tipsValue[tipIndex] == null || tipsValue[tipIndex].toString(10).trim().length == 0) {
            return null
        }
        tips.push(tipsValue[tipIndex].toString(10).trim())
        tipIndex++
    }

    val parsed = WaterAdvice(
        dailyWaterMl = dailyWaterMl,
        servings = servings,
        headline = readRequiredString(source, "headline"),
        basis = readRequiredString(source, "basis"),
        morningPlan = readRequiredString(source, "morningPlan"),
        afternoonPlan = readRequiredString(source, "afternoonPlan"),
        eveningPlan = readRequiredString(source, "eveningPlan"),
        tips = tips,
        notice = readRequiredString(source, "notice")
    )

    // Every text field must be non-empty after trimming, or the whole answer is rejected.
    if (parsed.headline.length == 0) {
        return null
    }
    if (parsed.basis.length == 0) {
        return null
    }
    if (parsed.morningPlan.length == 0) {
        return null
    }
    if (parsed.afternoonPlan.length == 0) {
        return null
    }
    if (parsed.eveningPlan.length == 0) {
        return null
    }
    if (parsed.notice.length == 0) {
        return null
    }
    return parsed
}
