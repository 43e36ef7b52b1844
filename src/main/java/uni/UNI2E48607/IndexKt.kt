package uni.UNI2E48607

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uts.*
import io.dcloud.uts.gson.reflect.TypeToken
import uts.sdk.modules.DCloudUniNetwork.NetworkManager
import uts.sdk.modules.DCloudUniNetwork.RequestNetworkListener
import uts.sdk.modules.DCloudUniNetwork.RequestOptions

lateinit var STORAGE_KEY_CUP_REMIND: String
    private set

lateinit var CUP_CAMERA_BLE_OPEN: String
    private set

lateinit var CUP_CAMERA_BLE_CLOSE: String
    private set

lateinit var CUP_CAMERA_BLE_TAKE: String
    private set

lateinit var DEEPSEEK_API_KEY: String
    private set

lateinit var DEEPSEEK_API_URL: String
    private set

lateinit var DEEPSEEK_MODEL: String
    private set

lateinit var WATER_USAGE_STORAGE_PREFIX: String
    private set

lateinit var WATER_HISTORY_STORAGE_PREFIX: String
    private set

lateinit var WATER_ANONYMOUS_USER_KEY: String
    private set

lateinit var DAILY_USAGE_LIMIT: Number
    private set

lateinit var SYSTEM_PROMPT: String
    private set

lateinit var GenComponentsCupCupSignatureSheetClass: CreateVueComponent
    private set

lateinit var GenComponentsCupCupRemindSheetClass: CreateVueComponent
    private set

lateinit var ZH_TEXTS: CupLangTexts
    private set

lateinit var EN_TEXTS: CupLangTexts
    private set

lateinit var RU_TEXTS: CupLangTexts
    private set

lateinit var GenComponentsCupCupMoreSheetClass: CreateVueComponent
    private set

lateinit var GenComponentsCupCupLangSheetClass: CreateVueComponent
    private set

lateinit var GenComponentsCupCupAiWaterEntryClass: CreateVueComponent
    private set

lateinit var GenPagesDeviceCupIndexClass: CreateVueComponent
    private set

/**
 * Always returns exactly 6 slots. A missing, unparsable or non-array value, or an array of any
 * other length, gives the defaults instead of a partial list.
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
        // A cast failure here is caught below and also falls back to the defaults.
        val source = parsed as UTSArray<UTSJSONObject>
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
            // A slot missing "hour" gets 8, and one missing both minute keys gets 0.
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
            // "enabled" takes precedence over "on". Either may be a boolean or any value whose
            // text is "true". When both are absent the slot is off.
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

/**
 * Returns a new array and leaves the input untouched. An index outside the range yields an
 * unchanged copy. The label is rebuilt from the new time while the enabled flag is kept.
 */
fun applyRemindTimeAt(
    slots: UTSArray<CupRemindSlot>,
    index: Number,
    hour: Number,
    minute: Number
): UTSArray<CupRemindSlot> {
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
            // Untouched slots are the same objects as in the input array, not copies.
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
    saveString(STORAGE_KEY_CUP_REMIND, JSON.stringify(slots))
}

/**
 * Uses the same index scheme as getCupLangTexts: 1 and 2 get their own codes, and every other
 * index, including 0, gets "00".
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
    val lang = loadCupLangIndex()
    if (numberEquals(lang, 1)) {
        return EN_TEXTS
    }
    if (numberEquals(lang, 2)) {
        return RU_TEXTS
    }
    return ZH_TEXTS
}

/**
 * The frame must be at least 10 hex chars, case-insensitive, starting with "1F03" and with "0B" at
 * chars 4-6. Exact matches against the three constants win before the status check. Chars 6-8 are
 * never examined.
 */
fun parseCupCameraBleAction(hex: String): String {
    val upperHex = hex.toUpperCase()
    if (upperHex.length < 10 || upperHex.substring(0, 4) != "1F03") {
        return "none"
    }
    val cmd = upperHex.substring(4, 6)
    if (cmd != "0B") {
        return "none"
    }
    if (upperHex == CUP_CAMERA_BLE_OPEN) {
        return "open"
    }
    if (upperHex == CUP_CAMERA_BLE_CLOSE) {
        return "close"
    }
    if (upperHex == CUP_CAMERA_BLE_TAKE) {
        return "take"
    }
    // The status is chars 8-10, so "1F030BXX02" gives "take". Anything after char 10 is ignored
    // here.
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
    return DEEPSEEK_API_KEY.trim().length > 0
}

/**
 * Clamped at 0, so a stored count above the limit never yields a negative value; with a limit of 3
 * and a count of 5 this returns 0.
 */
fun getRemainingWaterAdviceUses(): Number {
    val usage = readUsageRecord()
    val remain = DAILY_USAGE_LIMIT - usage.count
    return if (remain > 0) remain else 0
}

/**
 * Usage is consumed only after a 200 response whose content parses into valid advice, so key,
 * quota, network and format failures never use up a daily attempt. On success the history is saved
 * before onSuccess receives the remaining count.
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
    // The count in this message is fixed text and does not follow DAILY_USAGE_LIMIT.
    if (getRemainingWaterAdviceUses() <= 0) {
        onFail("今天的 3 次 AI 建议已用完，请明天再试")
        return
    }

    val userProfileText =
        "请以 JSON 输出饮水建议。用户资料：性别=${profile.gender}，年龄=${profile.age.toString(10)}岁，身高=${profile.heightCm.toString(10)}厘米，体重=${profile.weightKg.toString(10)}千克。"

    // The json_object response format lets parseWaterAdvice read the content directly as JSON.
    val payload = _uO(
        "model" to DEEPSEEK_MODEL,
        "messages" to _uA(
            _uO(
                "role" to "system",
                "content" to SYSTEM_PROMPT
            ) as UTSJSONObject,
            _uO(
                "role" to "user",
                "content" to userProfileText
            ) as UTSJSONObject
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
                // The domain check matches the failure message text, in English case-insensitively
                // and in Chinese as written.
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
 * Accepts either a JSON string or an already parsed object, and reads choices[0].message.content.
 * Any missing or wrongly typed level gives "", which the caller treats as an empty reply.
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

    if (root == null || UTSAndroid.`typeof`(root) != "object") {
        return ""
    }

    val rootObject = root as UTSJSONObject
    val choicesRaw = rootObject["choices"]
    if (choicesRaw !is UTSArray<*>) {
        return ""
    }

    val choices = choicesRaw as UTSArray<Any?>
    if (numberEquals(choices.length, 0)) {
        return ""
    }

    val firstChoice = choices[0]
    if (firstChoice == null || UTSAndroid.`typeof`(firstChoice) != "object") {
        return ""
    }
    val messageRaw = (firstChoice as UTSJSONObject)["message"]
    if (messageRaw == null || UTSAndroid.`typeof`(messageRaw) != "object") {
        return ""
    }

    val message = messageRaw as UTSJSONObject
    val content = message["content"]
    if (content == null) {
        return ""
    }
    return content.toString(10).trim()
}

fun parseWaterAdvice(content: String): WaterAdvice? {
    val parsed: Any?
    try {
        parsed = JSON.parse(content)
    } catch (e: Throwable) {
        return null
    }

    return parseWaterAdviceObject(parsed)
}

/**
 * Rejects the whole object if any field is out of range or empty, rather than returning partial
 * advice.
 */
fun parseWaterAdviceObject(raw: Any?): WaterAdvice? {
    if (raw == null || UTSAndroid.`typeof`(raw) != "object") {
        return null
    }

    val source = raw as UTSJSONObject
    val dailyWaterMl = readInteger(source, "dailyWaterMl")
    val servings = readInteger(source, "servings")

    // Both bounds are inclusive: 800 and 5000 ml are accepted, and 799 is rejected.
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
    // Exactly 3 tips are required. Each must be non-null and non-blank, and is stored trimmed.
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

    // Any required text field that comes back empty rejects the advice.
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
