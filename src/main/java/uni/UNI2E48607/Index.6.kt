package uni.UNI2E48607

import io.dcloud.uniapp.extapi.downloadFile as uni_downloadFile
import io.dcloud.uniapp.extapi.navigateTo as uni_navigateTo
import io.dcloud.uniapp.framework.extapi.NavigateToOptions
import io.dcloud.uts.*
import io.dcloud.uts.Math
import io.dcloud.uts.gson.reflect.TypeToken

import uts.sdk.modules.DCloudUniCanvas.CanvasContext
import uts.sdk.modules.DCloudUniNetwork.DownloadFileOptions
import uts.sdk.modules.DCloudUniNetwork.NetworkManager
import uts.sdk.modules.DCloudUniNetwork.RequestNetworkListener
import uts.sdk.modules.DCloudUniNetwork.RequestOptions

// This file shows one part of the top-level declarations of the Index file: menstrual
// response parsing, date and key helpers, dial category loading and parsing, and app
// foreground and crop state. Members used here but declared elsewhere:
//   fun buildApiUrl(path: String): String
//   fun buildApiHeaders(...): UTSJSONObject  (its one parameter has a default)
//   fun getLoginUserInfo(): LoginUserInfo?

fun parseMenstrualResponse(rawData: Any?): MenstrualApiResult? {
    if (rawData == null) return null
    var data: Any? = rawData
    // A string body is parsed as JSON first. Bad JSON gives null rather than throwing.
    if (UTSAndroid.`typeof`(rawData) == "string") {
        try {
            data = JSON.parse(rawData as String)
        }
        catch (e: Throwable) {
            return null
        }
    }
    if (data == null || UTSAndroid.`typeof`(data) != "object") return null
    val obj = (data as UTSJSONObject)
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
    // Only a state of 1, whether sent as a number or a numeric string, produces a result.
    // Everything else yields null.
    if (!numberEquals(state, 1)) return null
    val infoVal = obj["info"]
    if (infoVal == null || UTSAndroid.`typeof`(infoVal) != "object") return null
    val info = (infoVal as UTSJSONObject)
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
 * A missing value or non-numeric text gives 0. parseInt truncates, so "12.7" gives 12.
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
 * Pads to at least two hex digits, so 10 gives "0A". Values above 255 give more than two digits.
 */
fun toHex2__2(n: Number): String {
    var s = n.toString(16).toUpperCase()
    if (s.length < 2) {
        s = "0" + s
    }
    return s
}

var appShownFlag = false
var canvasContext: CanvasContext? = null

/**
 * 7 gives "07" and 12 gives "12".
 */
fun padTwo(n: Number): String {
    if (n < 10) return "0" + n.toString(10)
    return "" + n.toString(10)
}

fun formatDateStr(d: Date): String {
    val y = d.getFullYear()
    val m = padTwo(d.getMonth() + 1)
    val day = padTwo(d.getDate())
    return y + "-" + m + "-" + day
}

fun ymdToKey(y: Number, m: Number, d: Number): String {
    val mm = padTwo(m)
    val dd = padTwo(d)
    return y + "-" + mm + "-" + dd
}

fun arrayContains(arr: UTSArray<String>, kVal: String): Boolean {
    var i: Number = 0
    while(i < arr.length){
        if (arr[i] == kVal) return true
        i++
    }
    return false
}

/**
 * Counts whole days with both ends included. The same instant gives 1, two days apart gives 3, and
 * d2 before d1 gives 0.
 */
fun daysBetween(d1: Date, d2: Date): Number {
    val diff = d2.getTime() - d1.getTime()
    if (diff < 0) return 0
    return Math.floor(diff / 86400000) + 1
}

/**
 * Unlike daysBetween, the result can be negative, and floor rounds toward minus infinity: minus
 * 1.5 days gives -2.
 */
fun daysDiff(d1: Date, d2: Date): Number {
    val diff = d2.getTime() - d1.getTime()
    return Math.floor(diff / 86400000)
}

fun isBefore(d1: String, d2: String): Boolean {
    // Dashes become slashes, so both strings are parsed the same way as in the range helpers.
    return Date(d1.replace(UTSRegExp("-", "g"), "/")).getTime() < Date(d2.replace(UTSRegExp("-", "g"), "/")).getTime()
}

/**
 * Returns count dates starting with the start date itself. setDate rolls past the month end, so
 * Jan 30 with count 3 gives Jan 30, Jan 31 and Feb 1.
 */
fun getNextSevenDays(startDateStr: String, count: Number): UTSArray<String> {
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
 * Both ends are included. If start is after end, the result is empty.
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
    return loginUserInfo?.uid ?: ""
}

fun getLastMonthStr(): String {
    val now = Date()
    now.setMonth(now.getMonth() - 1)
    return formatDateStr(now)
}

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

fun downloadRemoteFile(url: String, onSuccess: (String) -> Unit, onFail: (String) -> Unit) {
    console.warn("[DOWNLOAD] 开始下载: " + url)
    uni_downloadFile(DownloadFileOptions(
        url = url,
        success = { res ->
            console.warn("[DOWNLOAD] 下载响应 statusCode=" + res.statusCode.toString(10) + " tempFilePath=" + res.tempFilePath)
            if (numberEquals(res.statusCode, 200) && res.tempFilePath.length > 0) {
                onSuccess(res.tempFilePath)
            } else {
                // The message shows at most 40 characters of the URL plus "...". The log keeps the
                // full URL.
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
    // Accepts either a bare array or an object whose "data" field is an array. Any other shape
    // gives an empty list.
    var listAny: Any? = data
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
        val dds = readArrayField(raw, "list")
        val mapped: UTSArray<DialImageItem> = _uA()
        var j: Number = 0
        while(j < dds.length){
            val dd = dds[j]
            if (dd == null || UTSAndroid.`typeof`(dd) != "object") {
                j++
                continue
            }
            val item = DialImageItem(
                readStringField__2(dd, "title"),
                readStringField__2(dd, "img"),
                readDialTypeName(dd, type),
                readStringField__2(dd, "bpurl")
            )
            // Items without an image are dropped.
            if (item.img.length > 0) {
                mapped.push(item)
            }
            j++
        }
        // Categories left with no items are dropped, and a blank title falls back to the default
        // name.
        if (mapped.length > 0) {
            out.push(DialImageCategory(if (title.length > 0) title else "推荐表盘", mapped))
        }
        i++
    }
    return out
}

/**
 * "typename" wins over "typeName". If both are blank, the requested type is used.
 */
fun readDialTypeName(raw: Any, fallbackType: String): String {
    val tn = readStringField__2(raw, "typename")
    if (tn.length > 0) return tn
    val tnCamel = readStringField__2(raw, "typeName")
    if (tnCamel.length > 0) return tnCamel
    return fallbackType
}

/**
 * raw must be a UTSJSONObject, or the cast throws. Non-string values are returned as text.
 */
fun readStringField__2(raw: Any, key: String, defaultValue: String = ""): String {
    val obj = (raw as UTSJSONObject)
    val v = obj[key]
    if (v == null) return defaultValue
    return v.toString_number_nullable(10)
}

fun readArrayField(raw: Any, key: String): UTSArray<Any?> {
    val obj = (raw as UTSJSONObject)
    val v = obj[key]
    if (v is UTSArray<*>) {
        return v as UTSArray<Any?>
    }
    return _uA()
}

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

/**
 * The path is cleared before navigating, so a second call, including a delayed one from
 * handleAppShow, finds it empty and does nothing.
 */
fun doCropNavigate() {
    if (pendingCropPath.length == 0) return
    val path = pendingCropPath
    pendingCropPath = ""
    uni_navigateTo(NavigateToOptions(
        url = "/pages/dial/crop?path=" + encodeURIComponent(path)
    ))
}

fun handleAppShow() {
    appShownFlag = true
    if (pendingCropPath.length > 0) {
        // The navigation runs 400 ms after the app is shown. doCropNavigate checks the path again,
        // so a path already used by then causes no navigation.
        setTimeout(fun() { doCropNavigate() }, 400)
    }
}

fun handleAppHide() {
    appShownFlag = false
}
