package uni.UNI2E48607

import io.dcloud.uniapp.extapi.navigateTo
import io.dcloud.uniapp.extapi.showToast
import io.dcloud.uniapp.framework.extapi.NavigateToOptions
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uO
import io.dcloud.uts.compareTo
import io.dcloud.uts.inc
import io.dcloud.uts.numberEquals
import io.dcloud.uts.parseInt
import io.dcloud.uts.split
import io.dcloud.uts.toString_number_nullable
import io.dcloud.uts.gson.reflect.TypeToken

import java.lang.reflect.Type
import uts.sdk.modules.DCloudUniNetwork.NetworkManager
import uts.sdk.modules.DCloudUniNetwork.RequestFail
import uts.sdk.modules.DCloudUniNetwork.RequestNetworkListener
import uts.sdk.modules.DCloudUniNetwork.RequestOptions
import uts.sdk.modules.DCloudUniNetwork.RequestSuccess
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions
import uts.sdk.modules.mxlJlSdk.getCurrentBleDeviceId
import uts.sdk.modules.mxlJlSdk.isBleChannelReady

private lateinit var API_TOKEN: String
lateinit var CHANNEL_CONFIG_BASE_URL: String
    private set
lateinit var GenPagesLoginLoginClass: CreateVueComponent
    private set
lateinit var CHINA_REGIONS_PC_JSON: String
    private set
lateinit var MIN_PROVINCE_COUNT: Number
    private set
lateinit var MAX_PROVINCE_COUNT: Number
    private set
lateinit var loadedProvinces: UTSArray<ChinaRegionNode>
lateinit var GenComponentsMxehlMxehlRegionPickerClass: CreateVueComponent
    private set
lateinit var GenPagesLoginProfileClass: CreateVueComponent
    private set
var silentReconnectInProgress: Boolean = false
fun sendSmsCode(mobile: String, onSuccess: (verifyCode: String) -> Unit, onFail: (message: String) -> Unit) {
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
            // The callback receives the server's message, or a default text when that message is
            // empty.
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
        // Success also requires a non-empty uid. Fields the response does not supply are filled
        // with empty strings, and the mobile comes from the request parameters.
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
fun agreementPath(kind: String): String {
    // Any kind other than "service" is treated as the privacy policy.
    return if (kind == "service") "/userAgreement" else "/privacyPolicy"
}
fun defaultTitle(kind: String): String {
    return if (kind == "service") "服务协议" else "隐私政策"
}
fun readObjectField(raw: UTSJSONObject, key: String): String {
    // A missing key reads as "", so callers can treat absent and empty fields alike.
    val value = raw.get(key) ?: return ""
    return value.toString_number_nullable(10)
}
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
    // The state is accepted either as the text "1" or as any value that parseInt reads as 1.
    // Anything else, including a missing state (read as ""), means no document.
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
    // An empty title falls back to the default for the kind. Empty content or url is kept as it
    // is.
    return AgreementDocument(title = if (title.isNotEmpty()) title else defaultTitle(kind), content = content, url = url)
}
fun fetchAgreementDocument(kind: String, onSuccess: (document: AgreementDocument) -> Unit, onFail: (message: String) -> Unit) {
    // This request builds its URL from CHANNEL_CONFIG_BASE_URL and its header from API_TOKEN
    // directly, not through buildApiUrl or buildApiHeaders.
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
    return isMpWeixinPlatform()
}
fun openAgreement(kind: String) {
    navigateTo(NavigateToOptions(url = "/pages/agreement/detail?type=$kind"))
}
fun agreementTitle(kind: String): String {
    return if (kind == "service") "服务协议" else "隐私政策"
}
fun ensureLoginAgreementAccepted(isAgree: Boolean): Boolean {
    // The checkbox is only required where needsLoginAgreementCheckbox reports the Weixin
    // mini-program platform. Elsewhere acceptance is assumed.
    if (!needsLoginAgreementCheckbox()) {
        return true
    }
    if (!isAgree) {
        showToast(ShowToastOptions(title = "请先阅读并同意服务协议和隐私政策", icon = "none"))
        return false
    }
    return true
}
fun loadChinaRegions(onSuccess: () -> Unit, onFail: (message: String) -> Unit) {
    // Once provinces are cached, later calls succeed at once without reparsing.
    if (loadedProvinces.length > 0) {
        onSuccess()
        return
    }
    val result = parseRegionTree(CHINA_REGIONS_PC_JSON)
    // The tree is only cached when the province count falls within the bounds. On failure
    // loadedProvinces stays as it was, so the next call parses again.
    if (result.length >= MIN_PROVINCE_COUNT && result.length <= MAX_PROVINCE_COUNT) {
        loadedProvinces = result
        onSuccess()
        return
    }
    onFail("地区数据校验失败")
}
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
    // An out-of-range province index gives an empty list rather than throwing.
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
fun formatRegionText(provinceIndex: Number, cityIndex: Number): String {
    if (provinceIndex < 0 || provinceIndex >= loadedProvinces.length) {
        return ""
    }
    val province = loadedProvinces[provinceIndex]
    // An out-of-range city index, or a blank city name, gives the province name alone, with no
    // separator.
    if (cityIndex < 0 || cityIndex >= province.children.length) {
        return province.name
    }
    val city = province.children[cityIndex]
    if (city.name.isEmpty()) {
        return province.name
    }
    return "${province.name}-${city.name}"
}
fun resolveRegionIndex(cityText: String): UTSArray<Number> {
    val defaultIndex = _uA<Number>(0, 0)
    if (cityText.isEmpty() || numberEquals(loadedProvinces.length, 0)) {
        return defaultIndex
    }
    // The text is expected in the "province-city" form built by formatRegionText. Only the first
    // two parts are compared.
    val parts = cityText.split("-")
    val provinceName = parts[0]
    val cityName = if (parts.length > 1) parts[1] else ""
    var pi: Number = 0
    while(pi < loadedProvinces.length){
        val province = loadedProvinces[pi]
        if (province.name == provinceName) {
            // If the province matches but the city does not, the result is [provinceIndex, 0]. For
            // example, a province at 3 and a city at 2 give [3, 2], and an unknown province gives
            // [0, 0].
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
        // Strings over 500000 characters are rejected before JSON.parse is attempted, so oversized
        // input gives an empty list rather than being parsed.
        if ((rawData as String).length > 500000) {
            return result
        }
        try {
            parsed = JSON.parse(rawData as String)
        } catch (e: Throwable) {
            return result
        }
    }
    // Only a top-level array is accepted. Any other JSON shape yields an empty list, and
    // loadChinaRegions then fails its count check.
    if (parsed !is UTSArray<*>) {
        return result
    }
    val regions = parsed as UTSArray<Any?>
    var i: Number = 0
    while(i < regions.length){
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
    // A node needs both code and name. Nodes lacking either are dropped, and so is their whole
    // subtree.
    val code = json.get("code") ?: return null
    val rawName = json.get("name") ?: return null
    val codeText = code.toString_number_nullable(10)
    val nameText = sanitizeRegionName(rawName.toString_number_nullable(10))
    if (codeText.isEmpty() || nameText.isEmpty()) {
        return null
    }
    val children = UTSArray<ChinaRegionNode>()
    // A missing or non-array children field gives the node an empty child list. Invalid children
    // are skipped one by one, keeping the valid siblings.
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
    val trimmed = name.trim()
    // Trimming happens before the cap. A 40-character name keeps its first 32 characters.
    return if (trimmed.length > 32) {
        trimmed.substring(0, 32)
    } else {
        trimmed
    }
}
fun isDeviceReady(device: MxlDevice): Boolean {
    val connectedDeviceId = getCurrentBleDeviceId()
    // The non-empty check stops a device with an empty deviceId from matching when no device is
    // connected.
    return connectedDeviceId.isNotEmpty() && connectedDeviceId == device.deviceId && isBleChannelReady()
}
