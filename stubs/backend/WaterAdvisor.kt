// Stand-in for the AI drinking-advice service (a chat-completion API): reads the profile from the user
// message and answers with advice computed from it, in the chat-completion shape.
package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

internal object WaterAdvisor {
    private val gson = GsonBuilder().disableHtmlEscaping().create()

    /** The chat-completion answer for a request body, or null when it has no user message. */
    fun answer(body: String): Map<String, Any>? {
        // A body that is not a JSON object, or one with no user message, gives null here rather
        // than the error response a real chat-completion service sends back.
        val request = runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull() ?: return null
        val messages = request.get("messages")?.takeIf { it.isJsonArray }?.asJsonArray ?: return null
        // Only the text of the last user message is read, and only its labelled fields; system
        // prompts, earlier turns and settings such as temperature change nothing, whereas a real
        // chat-completion model takes the whole conversation into account.
        val user = messages.lastOrNull {
            it.isJsonObject && it.asJsonObject.get("role")?.asString == "user"
        }?.asJsonObject?.get("content")?.takeIf { it.isJsonPrimitive }?.asString ?: return null
        val model = request.get("model")?.takeIf { it.isJsonPrimitive }?.asString ?: ""
        val content = gson.toJson(advise(user))
        // The reply has no usage (token count) block, which real chat-completion responses carry.
        return mapOf(
            "id" to "chatcmpl-" + System.nanoTime().toString(16),
            "object" to "chat.completion",
            "created" to System.currentTimeMillis() / 1000,
            "model" to model,
            "choices" to listOf(mapOf(
                "index" to 0,
                "message" to mapOf("role" to "assistant", "content" to content),
                "finish_reason" to "stop")))
    }

    private fun number(text: String, label: String): Double? =
        Regex("$label\\s*[=：:]\\s*([0-9]+(?:\\.[0-9]+)?)").find(text)?.groupValues?.get(1)?.toDoubleOrNull()

    private fun fmt(d: Double): String = BigDecimal(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

    // The advice object: ~33 ml per kg (30 when BMI >= 28), scaled by age and gender, rounded to 50 ml,
    // clamped to 800-5000 ml; servings of about 250 ml, 4-15 of them.
    private fun advise(text: String): Map<String, Any> {
        val genderText = Regex("性别\\s*[=：:]\\s*([^，,。\\s]+)").find(text)?.groupValues?.get(1) ?: ""
        val lower = genderText.lowercase()
        val gender = when {
            genderText.contains("女") || lower == "female" || lower == "f" -> "女"
            genderText.contains("男") || lower == "male" || lower == "m" -> "男"
            else -> ""
        }
        val age = number(text, "年龄")?.takeIf { it in 1.0..120.0 }
        val height = number(text, "身高")?.takeIf { it in 50.0..250.0 }
        val given = number(text, "体重")?.takeIf { it in 10.0..300.0 }
        val weight = given ?: height?.let { maxOf(it - 105, 30.0) } ?: 60.0
        val bmi = if (height != null && given != null) given / (height / 100) / (height / 100) else null
        val perKg = if (bmi != null && bmi >= 28) 30 else 33
        val ageFactor = when {
            age == null -> 1.0
            age < 14 -> 0.9
            age < 55 -> 1.0
            age < 65 -> 0.95
            else -> 0.9
        }
        val genderFactor = when (gender) { "男" -> 1.05; "女" -> 0.95; else -> 1.0 }
        val raw = weight * perKg
        val rounded = (Math.round(raw * ageFactor * genderFactor / 50) * 50).toInt()
        val daily = rounded.coerceIn(800, 5000)
        val servings = Math.round(daily / 250.0).toInt().coerceIn(4, 15)
        val perServing = (Math.round(daily.toDouble() / servings / 10) * 10).toInt()
        val morning = Math.floor(servings * 0.35).toInt().coerceAtLeast(1)
        val evening = Math.round(servings * 0.25).toInt().coerceAtLeast(1)
        val afternoon = servings - morning - evening
        val morningMl = daily * morning / servings / 10 * 10
        val eveningMl = daily * evening / servings / 10 * 10
        val afternoonMl = daily - morningMl - eveningMl

        val who = listOfNotNull(
            gender.ifEmpty { null }?.let { "${it}性" },
            age?.let { "${fmt(it)}岁" },
            height?.let { "身高${fmt(it)}厘米" },
            given?.let { "体重${fmt(it)}千克" },
            bmi?.let { "BMI ${"%.1f".format(Locale.ROOT, it)}" }).joinToString("，")
        val weightNote = if (given != null) "按体重${fmt(given)}千克" else "未提供体重，按估计体重${fmt(weight)}千克"
        val factors = listOfNotNull(
            if (ageFactor != 1.0) "年龄系数${fmt(ageFactor)}" else null,
            if (genderFactor != 1.0) "性别系数${fmt(genderFactor)}" else null).joinToString("、")
        val basis = (if (who.isNotEmpty()) "$who：" else "") +
            "${weightNote}×每千克${perKg}毫升≈${Math.round(raw)}毫升" +
            (if (factors.isNotEmpty()) "，乘以$factors" else "") + "，取整为${rounded}毫升" +
            (if (rounded < 800) "，低于800毫升按800毫升计。" else if (rounded > 5000) "，高于5000毫升按5000毫升计。" else "。")
        val tips = listOf(
            "每次喝约${perServing}毫升，小口慢饮，不要等口渴再喝。",
            "运动或出汗较多时，在${daily}毫升之外再补充300-500毫升。",
            if (age != null && age >= 60) "年长者口渴感较弱，可按杯子提醒定时饮水。"
            else if (bmi != null && bmi >= 28) "以白开水或淡茶代替含糖饮料，有助于控制体重。"
            else "以白开水为主，少喝含糖饮料和浓茶。")
        return linkedMapOf(
            "dailyWaterMl" to daily,
            "servings" to servings,
            "headline" to "建议每天饮水约${daily}毫升，分${servings}次喝完",
            "basis" to basis,
            "morningPlan" to "起床到中午：约${morningMl}毫升，分${morning}次，起床后先喝一杯温水。",
            "afternoonPlan" to "午后到傍晚：约${afternoonMl}毫升，分${afternoon}次，每隔1-2小时喝一次。",
            "eveningPlan" to "晚间：约${eveningMl}毫升，分${evening}次，睡前1小时内少喝。",
            "tips" to tips,
            "notice" to "以上建议按资料估算，仅供参考；如有心脏、肾脏等疾病需要限制饮水，请遵医嘱。")
    }
}
