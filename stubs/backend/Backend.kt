// Stand-in for the app's backend and services: one HTTP server on loopback that answers the app's API
// (SMS sign-in, users, menstrual dates, dial lists and files), the agreement documents and the AI service.
package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.ResolverStyle
import java.time.temporal.ChronoUnit
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.zip.CRC32
import kotlin.random.Random

object Backend {
    const val API_BASE_URL = "https://app-api.example"
    const val CHANNEL_CONFIG_BASE_URL = "https://channel-config.example"
    const val AI_BASE_URL = "https://api.deepseek.com"
    const val IMAGE_BASE_URL = "https://img.app-api.example"

    private class User(val uid: String, val mobile: String, var age: String = "", var city: String = "", var sex: String = "")

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val smsCodes = ConcurrentHashMap<String, String>()
    private val users = ConcurrentHashMap<String, User>()
    private var urlMap: String? = null

    /** Starts the server once per JVM; returns the `uniapp.urlmap` value (PREFIX=>TARGET pairs, `;`-separated). */
    @JvmStatic
    @Synchronized
    fun start(): String {
        urlMap?.let { return it }
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.executor = Executors.newCachedThreadPool { r -> Thread(r, "backend").apply { isDaemon = true } }
        server.createContext("/") { ex -> handle(ex) }
        // The server's dispatcher thread takes the daemon flag of the thread that starts it: start it
        // from a daemon thread so that it never keeps the JVM alive.
        val starter = Thread { server.start() }
        starter.isDaemon = true
        starter.start()
        starter.join()
        val base = "http://127.0.0.1:${server.address.port}"
        val map = "$API_BASE_URL=>$base/app-api;$CHANNEL_CONFIG_BASE_URL=>$base/channel-config;" +
            "$AI_BASE_URL=>$base/deepseek;$IMAGE_BASE_URL=>$base/img"
        urlMap = map
        return map
    }

    /** The code last issued for a mobile, or null. */
    @JvmStatic
    fun lastSmsCode(mobile: String): String? = smsCodes[mobile]

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.rawPath
            println("[backend] ${ex.requestMethod} $path")
            val params = readParams(ex)
            when {
                path == "/app-api/send-code" -> json(ex, 200, sendCode(params))
                path == "/app-api/sms-login" -> json(ex, 200, smsLogin(params))
                path == "/app-api/userinfo" -> json(ex, 200, userInfo(params))
                path == "/app-api/user-update" -> json(ex, 200, userUpdate(params))
                path == "/app-api/images-listty" -> json(ex, 200, dialCategories(params["type"] ?: ""))
                path == "/app-api/new-menstrual" -> json(ex, 200, menstrual(params))
                path == "/channel-config/userAgreement" -> json(ex, 200, agreement("service"))
                path == "/channel-config/privacyPolicy" -> json(ex, 200, agreement("privacy"))
                path == "/deepseek/chat/completions" -> chatCompletion(ex)
                path.startsWith("/img/dial/") -> dialFile(ex, path.removePrefix("/img/dial/"))
                else -> json(ex, 404, mapOf("state" to 0, "message" to "not found"))
            }
        } catch (e: Exception) {
            json(ex, 500, mapOf("state" to 0, "message" to "server error: ${e.message}"))
        } finally {
            ex.close()
        }
    }

    // Query parameters, then a form body (or the top-level fields of a JSON object body).
    private fun readParams(ex: HttpExchange): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        decodeForm(ex.requestURI.rawQuery, params)
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8).trim()
        ex.setAttribute("body", body)
        if (body.startsWith("{")) {
            runCatching {
                for ((k, v) in JsonParser.parseString(body).asJsonObject.entrySet()) {
                    if (v.isJsonPrimitive) params[k] = v.asString
                }
            }
        } else {
            decodeForm(body, params)
        }
        return params
    }

    private fun decodeForm(text: String?, into: MutableMap<String, String>) {
        if (text.isNullOrEmpty()) return
        for (pair in text.split("&")) {
            if (pair.isEmpty()) continue
            val i = pair.indexOf('=')
            val key = URLDecoder.decode(if (i < 0) pair else pair.substring(0, i), "UTF-8")
            into[key] = if (i < 0) "" else URLDecoder.decode(pair.substring(i + 1), "UTF-8")
        }
    }

    internal fun json(ex: HttpExchange, status: Int, body: Any) {
        val bytes = gson.toJson(body).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun fail(message: String) = mapOf("state" to 0, "message" to message)

    // E1
    private fun sendCode(p: Map<String, String>): Map<String, Any> {
        val mobile = p["mobile"] ?: ""
        if (!Regex("^1[0-9]{10}$").matches(mobile)) return fail("手机号格式不正确")
        val code = "%06d".format(Random.nextInt(1_000_000))
        smsCodes[mobile] = code
        println("[backend] sms code for $mobile: $code")
        return mapOf("state" to 1, "message" to "验证码已发送")
    }

    // E2: the code issued for the mobile is accepted; the first login creates the user.
    private fun smsLogin(p: Map<String, String>): Map<String, Any> {
        val mobile = p["mobile"] ?: ""
        val code = p["code"] ?: ""
        if (mobile.isEmpty() || code.isEmpty()) return fail("请输入手机号和验证码")
        val issued = smsCodes[mobile] ?: return fail("请先获取验证码")
        if (code != issued) return fail("验证码错误")
        val user = synchronized(users) {
            users.values.firstOrNull { it.mobile == mobile } ?: User(uidFor(mobile), mobile).also { users[it.uid] = it }
        }
        return mapOf("state" to 1, "message" to "登录成功", "uid" to user.uid, "age" to user.age, "city" to user.city)
    }

    // A stable id per mobile: 8 digits from the mobile's CRC32 (the next free one on a clash).
    private fun uidFor(mobile: String): String {
        val crc = CRC32().apply { update(mobile.toByteArray()) }.value
        var n = 10_000_000 + crc % 90_000_000
        while (users.containsKey(n.toString())) n = 10_000_000 + (n - 10_000_000 + 1) % 90_000_000
        return n.toString()
    }

    // E3
    private fun userInfo(p: Map<String, String>): Map<String, Any> {
        val user = users[p["uid"] ?: ""] ?: return fail("用户不存在")
        return mapOf("state" to 1, "info" to mapOf(
            "uid" to user.uid, "age" to user.age, "city" to user.city, "mobile" to user.mobile, "sex" to user.sex))
    }

    // E4
    private fun userUpdate(p: Map<String, String>): Map<String, Any> {
        val user = users[p["uid"] ?: ""] ?: return fail("用户不存在")
        val age = p["age"]
        val city = p["city"]
        if (age == null || city == null) return fail("缺少年龄或城市")
        user.age = age.trim()
        user.city = city.trim()
        return mapOf("state" to 1, "message" to "资料更新成功")
    }

    // E7
    private fun agreement(kind: String): Map<String, Any> {
        val service = kind == "service"
        val title = if (service) "用户服务协议" else "隐私政策"
        val content = if (service) SERVICE_TEXT else PRIVACY_TEXT
        val url = CHANNEL_CONFIG_BASE_URL + if (service) "/userAgreement" else "/privacyPolicy"
        return mapOf("state" to "1", "data" to mapOf("title" to title, "content" to content, "url" to url))
    }

    private const val SERVICE_TEXT = "欢迎使用本应用。本协议说明您使用本应用及其连接的智能水杯、暖宫带等设备时的权利与义务。\n" +
        "一、服务内容：本应用提供设备搜索与连接、表盘设置、饮水提醒、经期记录及饮水建议等功能。\n" +
        "二、账号：您可使用手机号和短信验证码登录，请妥善保管手机及验证码。\n" +
        "三、使用规范：请勿利用本应用从事违法活动，或干扰本应用及设备的正常运行。\n" +
        "四、免责：饮水建议、经期预测等内容由估算得出，仅供参考，不构成医疗意见。\n" +
        "五、变更：本协议如有更新，将在应用内公布，继续使用即表示您同意更新后的协议。"

    private const val PRIVACY_TEXT = "我们重视您的隐私。本政策说明本应用如何收集、使用和保护您的信息。\n" +
        "一、收集的信息：手机号（用于登录）、年龄与所在城市（用于完善资料）、经期日期（用于计算周期）、" +
        "性别身高体重（用于生成饮水建议），以及连接设备所需的蓝牙信息。\n" +
        "二、使用方式：上述信息仅用于提供对应功能，不会出售给任何第三方。\n" +
        "三、权限：蓝牙用于连接设备，相机与相册用于拍照和设置表盘，您可随时在系统设置中关闭。\n" +
        "四、存储与删除：您可退出登录，或联系我们删除账号及相关数据。\n" +
        "五、联系我们：如对本政策有疑问，可通过应用内“关于我们”中的方式与我们联系。"

    // E5: categories per device type; the files are under IMAGE_BASE_URL/dial/.
    private fun dialCategories(type: String): Any {
        fun item(title: String, file: String, gif: Boolean = false) = mapOf(
            "title" to title, "img" to "$IMAGE_BASE_URL/dial/$file", "typename" to type,
            "bpurl" to if (gif) "$IMAGE_BASE_URL/dial/$file" else "")
        val still = when (type) {
            "cup" -> listOf(item("海洋", "ocean.png"), item("树叶", "leaf.png"), item("夜空", "night.png"))
            "warm" -> listOf(item("落日", "sunset.png"), item("玫瑰", "rose.png"), item("可可", "cocoa.png"))
            else -> return fail("未知的设备类型")
        }
        return listOf(mapOf("title" to "推荐表盘", "list" to still), mapOf("title" to "动态表盘", "list" to listOf(item("波浪", "wave.gif", true))))
    }

    // E9: any file of the dial folder, by name.
    private fun dialFile(ex: HttpExchange, name: String) {
        val dir = File(System.getProperty("backend.dial") ?: "stubs/backend/dial")
        val file = File(dir, name)
        if (!Regex("^[A-Za-z0-9._-]+$").matches(name) || name.startsWith(".") || !file.isFile) {
            json(ex, 404, fail("not found"))
            return
        }
        val type = when (file.extension.lowercase()) {
            "png" -> "image/png"
            "gif" -> "image/gif"
            "jpg", "jpeg" -> "image/jpeg"
            else -> "application/octet-stream"
        }
        val bytes = file.readBytes()
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    // E6: the current cycle from the last period start, its length and today's date.
    private fun menstrual(p: Map<String, String>): Map<String, Any> {
        if ((p["uid"] ?: "").isEmpty()) return fail("缺少用户")
        val last = runCatching {
            LocalDate.parse(p["lastMenstrualDate"] ?: "", DateTimeFormatter.ofPattern("uuuu-M-d").withResolverStyle(ResolverStyle.STRICT))
        }.getOrNull() ?: return fail("上次经期日期无效")
        val cycle = wholeNumber(p["cycleDays"]) ?: return fail("周期天数无效")
        val days = wholeNumber(p["menstrualDays"]) ?: return fail("经期天数无效")
        if (cycle < 15 || cycle > 100) return fail("周期天数无效")
        if (days < 1 || days > cycle) return fail("经期天数无效")
        val today = LocalDate.now()
        val k = Math.floorDiv(ChronoUnit.DAYS.between(last, today), cycle.toLong())
        val bcjq = last.plusDays(k * cycle)
        val xcjq = bcjq.plusDays(cycle.toLong())
        val bcplr = xcjq.minusDays(14)
        return mapOf("state" to 1, "info" to mapOf(
            "bcjq" to bcjq.toString(),
            "xcjq" to xcjq.toString(),
            "bcplr" to bcplr.toString(),
            "bcpl-begin" to bcplr.minusDays(5).toString(),
            "bcpl-end" to bcplr.plusDays(4).toString(),
            "dayInCycle" to ChronoUnit.DAYS.between(bcjq, today) + 1,
            "daysToNextMenstrual" to ChronoUnit.DAYS.between(today, xcjq)))
    }

    // "28" or "28.0" → 28; anything else → null.
    private fun wholeNumber(text: String?): Int? {
        val d = text?.trim()?.toDoubleOrNull() ?: return null
        return if (d == Math.floor(d) && d in 0.0..100000.0) d.toInt() else null
    }

    private fun chatCompletion(ex: HttpExchange) {
        if (ex.requestMethod != "POST") {
            json(ex, 405, mapOf("error" to mapOf("message" to "method not allowed", "type" to "invalid_request_error")))
            return
        }
        val auth = ex.requestHeaders.getFirst("Authorization") ?: ""
        // Any non-blank bearer token is accepted here, unlike the DeepSeek API, which answers 401
        // to a key it does not know.
        if (!auth.startsWith("Bearer ") || auth.removePrefix("Bearer ").isBlank()) {
            json(ex, 401, mapOf("error" to mapOf("message" to "missing or empty API key", "type" to "authentication_error")))
            return
        }
        // The reply comes from WaterAdvisor over the saved request body, not from a language model
        // as the DeepSeek chat completions endpoint would give.
        val answer = WaterAdvisor.answer(ex.getAttribute("body") as String)
        if (answer == null) {
            json(ex, 400, mapOf("error" to mapOf("message" to "request must carry messages with a user message", "type" to "invalid_request_error")))
            return
        }
        json(ex, 200, answer)
    }
}
