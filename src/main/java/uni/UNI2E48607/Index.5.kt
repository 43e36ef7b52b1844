package uni.UNI2E48607

import io.dcloud.uniapp.extapi.getStorageSync
import io.dcloud.uniapp.extapi.setStorageSync
import io.dcloud.uniapp.vue.*
import io.dcloud.uniapp.vue.shared.*
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uts.*
import io.dcloud.uts.Date
import io.dcloud.uts.JSON
import io.dcloud.uts.Math
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.gson.reflect.TypeToken
import uts.sdk.modules.DCloudUniNetwork.NetworkManager
import uts.sdk.modules.DCloudUniNetwork.RequestNetworkListener
import uts.sdk.modules.DCloudUniNetwork.RequestOptions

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
    val value = obj.get(key)
    if (value == null) {
        return 0
    }
    // Numbers are rounded but strings are parsed by parseInt, so 3.7 gives 4 while "3.7" gives 3.
    // Unparseable values give 0.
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
    val value = obj.get(key)
    if (value == null) {
        return 0
    }
    if (UTSAndroid.`typeof`(value) == "number"){
        return value as Number
    }
    // Unparseable text gives 0 rather than failing the record.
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
    val value = obj.get(key)
    if (value == null) {
        return ""
    }
    return (value).toString().trim()
}

// 使用本地日期生成用量统计的日键。
fun todayKey(): String {
    val date = Date()
    // getMonth is zero-based, hence +1. The key uses the local date, e.g. "2024-03-05".
    val month = (date.getMonth() + 1).toString(10).padStart(2, "0")
    val day = (date.getDate()).toString(10).padStart(2, "0")
    return (date.getFullYear()).toString(10) + "-" + month + "-" + day
}

// 读取当前用户当天的水建议调用次数。
fun readUsageRecord(): WaterUsageRecord {
    val today = todayKey()
    try {
        // The counter is keyed per user, so logging in or out switches to a different count.
        val raw = getStorageSync(WATER_USAGE_STORAGE_PREFIX + currentUserKey())
        if (raw == null || (raw).toString().length == 0) {
            return WaterUsageRecord(today, 0)
        }
        val obj = JSON.parse((raw).toString()) as UTSJSONObject
        val recordDate = obj.get("date")
        // A record from any other local day counts as zero, which resets usage daily.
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
    val record = readUsageRecord()
    record.count = record.count + 1
    try {
        setStorageSync(WATER_USAGE_STORAGE_PREFIX + currentUserKey(), JSON.stringify(record))
    } catch (e: Throwable) {
        // 写入失败不影响接口返回，当前结果仍按本次调用展示。
    }
    // Storage keeps counting past the limit; only the returned value is clamped. For example, a
    // fourth call stores 4 and returns 0.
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
        val parsed = JSON.parse((raw).toString())
        if (!(parsed is UTSArray<*>)) {
            return UTSArray<WaterAdviceRecord>()
        }
        val items = parsed
        val records = UTSArray<WaterAdviceRecord>()
        for (index in 0 until items.length.toInt()) {
            val item = items.get(index)
            // Malformed entries are skipped one by one, so one bad item does not empty the whole
            // list.
            if (item == null || UTSAndroid.`typeof`(item) != "object"){
                continue
            }
            val obj = item as UTSJSONObject
            val id = readRequiredString(obj, "id")
            val createdAt = readRequiredString(obj, "createdAt")
            val profileValue = obj.get("profile")
            val adviceValue = obj.get("advice")
            if (id.length == 0 || createdAt.length == 0 || profileValue == null || UTSAndroid.`typeof`(profileValue) != "object" || adviceValue == null || UTSAndroid.`typeof`(adviceValue) != "object"){
                continue
            }
            val profileObj = profileValue as UTSJSONObject
            val advice = parseWaterAdviceObject(adviceValue)
            if (advice == null){
                continue
            }
            val profile = WaterProfile(readRequiredString(profileObj, "gender"), readInteger(profileObj, "age"), readDecimal(profileObj, "heightCm"), readDecimal(profileObj, "weightKg"))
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
    // Only entries that parsed are rewritten, so malformed stored entries are dropped here. An
    // unknown id still rewrites the list.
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
    // The id is a millisecond timestamp plus a random number up to 1000000.
    val id = (Date().getTime()).toString(10) + "_" + Math.round(Math.random() * 1000000).toString(10)
    val record = WaterAdviceRecord(id, formatDateTime(Date()), profile, advice)
    // Reading back drops malformed entries before the new record is prepended.
    val records = getWaterAdviceHistory()
    // New records go first, which keeps the list newest-first.
    records.unshift(record)
    try {
        setStorageSync(WATER_HISTORY_STORAGE_PREFIX + currentUserKey(), JSON.stringify(records))
    } catch (e: Throwable) {
        // 历史保存失败不影响本次结果展示。
    }
}

// 格式化本地历史记录时间。
fun formatDateTime(date: Date): String {
    val month = (date.getMonth() + 1).toString(10).padStart(2, "0")
    val day = (date.getDate()).toString(10).padStart(2, "0")
    val hours = (date.getHours()).toString(10).padStart(2, "0")
    val minutes = (date.getMinutes()).toString(10).padStart(2, "0")
    return (date.getFullYear()).toString(10) + "-" + month + "-" + day + " " + hours + ":" + minutes
}

// 当前用户 ID；未登录时使用本地保存的匿名用户 ID。
fun currentUserKey(): String {
    val loginUser = getLoginUserInfo()
    // A logged-in uid takes priority over any stored anonymous id.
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
    // If this write fails, each later call makes a new id, so usage and history will not carry
    // over.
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
    // Only pads to two characters; values above 255 return more.
    val h = n.toString(16).toUpperCase();
    return if (h.length < 2) "0$h" else h;
}

// 角度归一化到 [0, 360)。
fun normalizeDeg(degree: Number): Number {
    // Kotlin % keeps the sign of the dividend, so negatives need 360 added. For example, -90
    // becomes 270 and 720 becomes 0.
    var dd = degree % 360;
    if (dd < 0) { dd += 360; }
    return dd;
}

// HSL 转 RGB 的单通道计算。
fun hue2rgb(p: Number, q: Number, t: Number): Number {
    var tt = t;
    // Wraps t into [0, 1], since the red and blue channels pass h ± 1/3.
    if (tt < 0) { tt += 1; }
    if (tt > 1) { tt -= 1; }
    if (tt < 1.0 / 6) { return p + (q - p) * 6 * tt; }
    if (tt < 0.5) { return q; }
    if (tt < 2.0 / 3) { return p + (q - p) * (2.0 / 3 - tt) * 6; }
    return p;
}

fun getRGBByDeg(degree: Number): RGB {
    val h = normalizeDeg(degree) / 360;
    val s = 1.0; // 饱和度固定 100%
    val l = 0.5; // 亮度固定 50%（得到纯色）

    // 按 HSL 规则：l < 0.5 则 q = l * (1 + s)，否则 q = l + s - l*s
    val q = if (l < 0.5) { l * (1 + s) } else { l + s - l * s };
    // With s = 1 and l = 0.5, q is 1 and p is 0, so each channel is fully on, fully off or on a
    // linear ramp. For example, 0° gives (255, 0, 0) and 120° gives (0, 255, 0).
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
    return "rgb(" + rgb.r.toString(10) + ", " + rgb.g.toString(10) + ", " + rgb.b.toString(10) + ")";
}

// ---------- CRC16/CCITT-FALSE 校验（按字节计算）----------
fun crc16Hex__1(hexStr: String): String {
    var crc: Number = 0xFFFF;
    val len: Number = hexStr.length;
    var i: Number = 0;
    while (i < len) {
        val b = parseInt(hexStr.substring(i, i + 2), 16);
        // Bits above 16 left in crc by the shifts below are dropped here by the masks, and at the
        // end by the final mask.
        var x = (((crc shr 8) and 0xFF) or ((crc shl 8) and 0xFFFF)) xor (b and 0xFF);
        x = x xor ((x and 0xFF) shr 4);
        x = x xor ((x shl 8) shl 4);
        crc = x xor (((x and 0xFF) shl 4) shl 1);
        i += 2;
    }
    // The result is lowercase and left-padded to exactly four characters.
    var h = (crc and 0xFFFF).toString(16);
    while (h.length < 4) { h = "0" + h; }
    return h;
}

/**
 * The y axis is flipped so that 0° points straight up and angles grow clockwise. A point right of
 * centre gives 90°, below gives 180°, and left gives 270°.
 */
fun calcDegrees(pageX: Number, pageY: Number, box: BoxRect): Number {
  val centerX = box.left + box.width / 2;
  val centerY = box.top + box.height / 2;

  var dx = pageX - centerX;
  var dy = -(pageY - centerY);

  // The arguments are (dx, dy), not (dy, dx), so the angle is measured from the vertical.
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
fun fetchMenstrualData(
    params: UTSJSONObject,
    onSuccess: (MenstrualApiResult) -> Unit,
    onFail: (String) -> Unit
) {
    val postData = params;
    val url = buildApiUrl("/new-menstrual");
    val header = buildApiHeaders("application/x-www-form-urlencoded");
    // API请求选项，成功时解析为 MenstrualApiResult 对应的业务数据
    val options = RequestOptions<Any>(
        url = url,
        data = postData,
        header = header,
        method = "POST",
        success = fun(res) {
            // Any status other than 200 is reported as a failure without parsing the body.
            if (!numberEquals(res.statusCode, 200)) {
                onFail("获取经期数据失败");
                return;
            }
            val parsed = parseMenstrualResponse(res.data);
            if (parsed != null) {
                onSuccess(parsed);
            } else {
                // Body failures and network failures are reported with different messages. Exactly
                // one callback runs per response.
                onFail("解析经期数据失败");
            }
        },
        fail = fun(_err) {
            onFail("网络请求失败");
        }
    );
    
    NetworkManager.getInstance().request(options, RequestNetworkListener<Any>(options, object : TypeToken<Any>() {}.type, object : TypeToken<Any>() {}.rawType.name));
}
