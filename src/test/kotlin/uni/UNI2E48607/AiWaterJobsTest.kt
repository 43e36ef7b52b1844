/*
 * Drives the coffee cup's drinking-advice feature end to end through AppHost text commands,
 * reading each returned screen dump as a string and asserting on its nodes, toasts and the
 * uses-left counter. boot sets the AI key property before bootAndAgree, and clearSettings removes
 * both the key and URL properties after each test so no configuration carries over. Page tests
 * reach the advice page through openAdvicePage, fill the form through fill, then tap generate.
 * countingAiRequests captures stdout to count backend POST lines, and fakeAi starts a loopback
 * HTTP server and points the URL property at it. Parser tests call parseWaterAdviceObject and
 * readResponseContent directly, while storage checks go through storage, historyKey and
 * getWaterAdviceHistory.
 */
package uni.UNI2E48607

import android.content.Context
import com.sun.net.httpserver.HttpServer
import host.AppHost
import io.dcloud.uniapp.extapi.setStorageSync
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.net.InetAddress
import java.net.InetSocketAddress

// AI drinking advice for the coffee cup: the bubble on the cup page and the advice page (C14, AW1-AW4).
@RunWith(RobolectricTestRunner::class)
class AiWaterJobsTest {
    @Before
    fun boot() {
        // The key is set before bootAndAgree so the app starts with a non-blank key; one test
        // later blanks it to reach the missing-key toast.
        System.setProperty("deepseek.api.key", "test-key")
        bootAndAgree()
    }

    @After
    fun clearSettings() {
        // Both properties are cleared so a blank key or a loopback URL set by one test never
        // reaches the next; only fakeAi sets the URL.
        System.clearProperty("deepseek.api.key")
        System.clearProperty("deepseek.api.url")
    }

    // From the search page: the coffee cup is found and connected, its page opens; then the bubble opens the advice page.
    private fun openAdvicePage(): String {
        // The cup must be advertising before the search tap, otherwise the list has no MLC-06A1
        // entry to tap.
        AppHost.run("advertise MLC-06A1")
        tap("搜索设备")
        tap("MLC-06A1")
        // Three seconds gives the link time to come up; the assert then requires the cup page on
        // top with its device line reading connected.
        val screen = AppHost.run("wait 3")
        assertTrue(screen, screen.startsWith("== pages/device/cup/index") && screen.contains("MLC-06A1 ") && screen.contains(" connected "))
        return tap("饮水建议")
    }

    private fun fill(gender: Int, age: String, height: String, weight: String): String {
        // The gender picker, then the age, height and weight inputs, in this order.
        val picker = AppHost.find("性别")
        // pick takes an option index, so 0 and 1 select the first and second entries of the range,
        // which formTakesGenderAgeHeightAndWeight shows as 男|女.
        AppHost.run("pick $picker $gender")
        // The inputs are addressed by offset from the picker's index, so any node inserted between
        // them would shift these targets.
        AppHost.run("type ${picker + 1} $age")
        AppHost.run("type ${picker + 2} $height")
        // Only the screen after the last input is returned, and it already carries all four
        // values.
        return AppHost.run("type ${picker + 3} $weight")
    }

    // Runs the block and returns the screen and how many requests reached the AI service stand-in meanwhile.
    private fun countingAiRequests(block: () -> String): Pair<String, Int> {
        val out = System.out
        val seen = ByteArrayOutputStream()
        // The replacement stream autoflushes in UTF-8, so each backend log line reaches the buffer
        // as printed, with non-ASCII text intact.
        System.setOut(PrintStream(seen, true, "UTF-8"))
        // finally restores the real stdout even when the block fails an assertion; otherwise all
        // later output would vanish into the buffer.
        val screen = try { block() } finally { System.setOut(out) }
        // Only lines that equal this text exactly are counted, so a request logged with another
        // path or extra text is not counted.
        return screen to seen.toString("UTF-8").lines().count { it == "[backend] POST /deepseek/chat/completions" }
    }

    // An AI service on loopback that answers every request with 200 and this body; the app is pointed at it.
    private fun fakeAi(body: String): HttpServer {
        // Port 0 lets the system choose a free port, read back below through server.address.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { ex ->
            val bytes = body.toByteArray(Charsets.UTF_8)
            // The request body is read and discarded; the answer never depends on what the app
            // sent.
            ex.requestBody.readBytes()
            ex.responseHeaders.set("Content-Type", "application/json")
            // The length is the byte count of the UTF-8 body, not its character count, so
            // multi-byte text is framed correctly.
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        // From here on the app calls this server until clearSettings removes the property after
        // the test.
        System.setProperty("deepseek.api.url", "http://127.0.0.1:${server.address.port}/chat/completions")
        return server
    }

    /**
     * daily and servings are Any so a test can pass a quoted string in place of a number; tips is
     * inserted as raw JSON and headline is put between quotes unescaped. The defaults, 1900 ml, 8
     * servings and three tips, pass the parser.
     */
    private fun advice(daily: Any = 1900, servings: Any = 8, tips: String = """["a","b","c"]""", headline: String = "h") =
        """{"dailyWaterMl":$daily,"servings":$servings,"headline":"$headline","basis":"b","morningPlan":"m","afternoonPlan":"a","eveningPlan":"e","tips":$tips,"notice":"n"}"""

    /**
     * JSON.stringify escapes content, so an advice object becomes a string value inside the first
     * choice's message, the shape readResponseContent reads.
     */
    private fun reply(content: String) = """{"choices":[{"index":0,"message":{"role":"assistant","content":${JSON.stringify(content)}}}]}"""

    /**
     * The key joins the history prefix with the anonymous user key read from storage, so it only
     * resolves once the app has stored that user key.
     */
    private fun historyKey() = WATER_HISTORY_STORAGE_PREFIX + storage(WATER_ANONYMOUS_USER_KEY)

    @Test
    fun bubbleOnTheCoffeeCupPageOpensTheAdvicePage() {
        AppHost.run("advertise MLC-06A1")
        tap("搜索设备")
        tap("MLC-06A1")
        var screen = AppHost.run("wait 3")
        // The bubble starts at left 300, top 520 on the cup page.
        assertTrue(screen, screen.contains("view.ai-entry style=left:300px;top:520px"))
        // A touch that moves drags the bubble and does not open the page.
        screen = AppHost.run("touch " + AppHost.find("饮水建议") + " 320,540 360,600 380,640")
        // The touch runs from 320,540 to 380,640, a move of 60 by 100, so the bubble goes from
        // 300,520 to 360,620 and the cup page stays on top.
        assertTrue(screen, screen.startsWith("== pages/device/cup/index") && screen.contains("view.ai-entry style=left:360px;top:620px"))
        screen = tap("饮水建议")
        // The advice page is pushed over the search and cup pages, which is why back returns to
        // the cup.
        assertTrue(screen, screen.startsWith("== pages/device/cup-ai-water  (over pages/device/search < pages/device/cup/index)"))
        // A fresh day shows all three uses left.
        assertTrue(screen, screen.contains("text.header-title \"AI饮水建议\"") && screen.contains("今日剩余次数：3/3"))
    }

    @Test
    fun formTakesGenderAgeHeightAndWeight() {
        openAdvicePage()
        val screen = fill(1, "30", "170", "60")
        assertTrue(screen, screen.contains("picker mode=selector value=1 range=[男|女]"))
        assertTrue(screen, screen.contains("text.form-value \"女\""))
        assertTrue(screen, screen.contains("input.form-input value=\"30\""))
        assertTrue(screen, screen.contains("input.form-input value=\"170\""))
        assertTrue(screen, screen.contains("input.form-input value=\"60\""))
    }

    @Test
    fun adviceIsShownWithTheUsesLeftToday() {
        openAdvicePage()
        fill(1, "30", "170", "60")
        // Only the generate tap runs inside the capture, so the single counted POST is the advice
        // request.
        val (screen, requests) = countingAiRequests { tap("生成建议") }
        assertEquals(1, requests)
        // 60 kg x 33 ml x 0.95 for a woman = 1881, rounded to 1900 ml, in 8 servings.
        assertTrue(screen, screen.contains("text.advice-headline \"建议每天饮水约1900毫升，分8次喝完\""))
        assertTrue(screen, screen.contains("text.advice-amount \"每日建议饮水 1900 毫升，分 8 次\""))
        assertTrue(screen, screen.contains("依据：女性，30岁，身高170厘米，体重60千克"))
        // Exactly three tip lines are shown, matching the three-tip rule the parser enforces.
        assertEquals(3, Regex("text.advice-tip \"• ").findAll(screen).count())
        assertTrue(screen, screen.contains("今日剩余次数：2/3"))
        assertFalse(screen, screen.contains("loading:"))
        val key = storage(WATER_ANONYMOUS_USER_KEY)
        // One answered request writes a usage record with count 1 under the usage prefix plus the
        // user key.
        assertTrue(storage(WATER_USAGE_STORAGE_PREFIX + key)!!.contains("\"count\":1"))
        assertEquals(1, getWaterAdviceHistory().length.toInt())
    }

    @Test
    fun fourthRequestOfADayIsRefusedWithoutAskingTheService() {
        openAdvicePage()
        fill(0, "40", "180", "80")
        repeat(3) { tap("生成建议") }
        assertTrue(AppHost.screen().contains("今日剩余次数：0/3"))
        val (screen, requests) = countingAiRequests { tap("生成建议") }
        assertEquals(0, requests)
        assertTrue(screen, screen.contains("toast: 今天的 3 次 AI 建议已用完，请明天再试"))
        assertTrue(screen, screen.contains("今日剩余次数：0/3") && screen.contains("\"生成建议\""))
        // Three records, one per answered request; the refused fourth adds none.
        assertEquals(3, getWaterAdviceHistory().length.toInt())
    }

    @Test
    fun resetClearsTheFormAndTheAdvice() {
        openAdvicePage()
        fill(1, "30", "170", "60")
        tap("生成建议")
        val screen = tap("重置")
        assertTrue(screen, screen.contains("picker mode=selector value=0") && screen.contains("text.form-value \"男\""))
        // Each input is back to an empty value showing its placeholder.
        for (hint in listOf("请输入年龄", "请输入身高", "请输入体重")) assertTrue(screen, screen.contains("value=\"\" placeholder=\"$hint\""))
        assertFalse(screen, screen.contains("advice-card"))
        // The day's count is not given back by a reset.
        assertTrue(screen, screen.contains("今日剩余次数：2/3"))
    }

    @Test
    fun historyShowsARecordAndDeletesOne() {
        openAdvicePage()
        var screen = tap("历史")
        // Before any request the history sheet shows the empty text.
        assertTrue(screen, screen.contains("text.history-empty \"暂无记录\""))
        tap("关闭")
        fill(1, "30", "170", "60")
        tap("生成建议")
        // The second profile gives 2550 ml in 10 servings, as asserted below, and the height keeps
        // its decimal.
        fill(0, "70", "165.5", "90")
        tap("生成建议")
        tap("重置")
        screen = tap("历史")
        val items = Regex("text.history-desc \"([^\"]*)\"").findAll(screen).map { it.groupValues[1] }.toList()
        // The later record is listed first, above the earlier one.
        assertEquals(listOf("男 70岁 · 2550 毫升", "女 30岁 · 1900 毫升"), items)
        // Showing a record puts its profile back in the form and its advice in the card.
        screen = tap("男 70岁")
        // Choosing a record closes the history sheet.
        assertFalse(screen, screen.contains("历史记录"))
        assertTrue(screen, screen.contains("text.form-value \"男\"") && screen.contains("value=\"70\"") && screen.contains("value=\"165.5\"") && screen.contains("value=\"90\""))
        assertTrue(screen, screen.contains("text.advice-amount \"每日建议饮水 2550 毫升，分 10 次\""))
        tap("历史")
        // The delete control is the node right after the record's text, hence the index plus one.
        screen = AppHost.run("tap " + (AppHost.find("女 30岁") + 1))
        assertTrue(screen, screen.contains("toast: 已删除"))
        assertFalse(screen, screen.contains("女 30岁"))
        assertTrue(screen, screen.contains("男 70岁 · 2550 毫升"))
        // The stored list shrinks to one entry, so deletion is persisted and not only hidden.
        assertEquals(1, (JSON.parse(storage(historyKey())!!) as UTSArray<*>).length.toInt())
    }

    @Test
    fun backReturnsToTheCupPage() {
        openAdvicePage()
        val screen = AppHost.run("tap " + AppHost.find("return-left.png"))
        assertTrue(screen, screen.startsWith("== pages/device/cup/index  (over pages/device/search) =="))
        assertTrue(screen, screen.contains("MLC-06A1 ") && screen.contains(" connected "))
    }

    @Test
    fun requestsThatFailBeforeTheServiceUseNoAttempt() {
        openAdvicePage()
        val (screen, requests) = countingAiRequests {
            fill(0, "0", "170", "60")
            // Each bad value is refused with its range toast before any request: age 0 is below 1,
            // height 251 above 250, and weight "abc" is not a number.
            assertTrue(tap("生成建议").contains("toast: 请输入 1-120 之间的年龄"))
            fill(0, "30", "251", "60")
            assertTrue(tap("生成建议").contains("toast: 请输入 50-250 厘米之间的身高"))
            fill(0, "30", "170", "abc")
            assertTrue(tap("生成建议").contains("toast: 请输入 20-300 千克之间的体重"))
            fill(0, "30", "170", "60")
            // A whitespace-only key counts as missing, so this last tap stops at the key check.
            System.setProperty("deepseek.api.key", "  ")
            tap("生成建议")
        }
        assertEquals(0, requests)
        assertTrue(screen, screen.contains("toast: 请先配置 DeepSeek API Key"))
        assertTrue(screen, screen.contains("今日剩余次数：3/3") && !screen.contains("advice-card") && !screen.contains("loading:"))
        // Requests refused before the service leave all three uses.
        assertEquals(3, getRemainingWaterAdviceUses().toInt())
    }

    @Test
    fun adviceOutOfRangeOrWithoutThreeTipsIsRefusedWithoutUsingAnAttempt() {
        // The text is parsed with JSON.parse first, so the parser gets the object form the app
        // passes it.
        fun parse(text: String) = parseWaterAdviceObject(JSON.parse(text))
        // The limits are inclusive: 800 ml with 4 servings and 5000 ml with 15 are both accepted.
        assertNotNull(parse(advice(daily = 800, servings = 4)))
        assertNotNull(parse(advice(daily = 5000, servings = 15)))
        // Each bad case moves one field just past its limit or breaks its type: 799 and 5001 ml, 3
        // and 16 servings, a string amount, two or four tips, a blank or null tip, tips that are
        // not a list, a blank headline, and top-level values that are not objects.
        for (bad in listOf(advice(daily = 799), advice(daily = 5001), advice(servings = 3), advice(servings = 16),
                advice(daily = "\"lots\""), advice(tips = """["a","b"]"""), advice(tips = """["a","b","c","d"]"""),
                advice(tips = """["a"," ","c"]"""), advice(tips = """["a",null,"c"]"""), advice(tips = "\"a\""), advice(headline = " "),
                "[]", "\"text\"")) {
            assertNull(bad, parse(bad))
        }
        assertNull(parseWaterAdviceObject(null))
        // Through the page: the service answers 6000 ml; nothing is shown, saved or counted.
        openAdvicePage()
        fill(0, "30", "170", "60")
        // The reply is a well-formed chat answer with 6000 ml, above the 5000 limit, so only the
        // range check can refuse it.
        val server = fakeAi(reply(advice(daily = 6000)))
        try {
            val screen = tap("生成建议")
            assertTrue(screen, screen.contains("toast: AI 建议格式异常，请重新生成"))
            assertTrue(screen, screen.contains("今日剩余次数：3/3") && !screen.contains("advice-card") && !screen.contains("loading:"))
        } finally {
            // Stopping in finally frees the port even when an assertion above fails.
            server.stop(0)
        }
        assertEquals(0, getWaterAdviceHistory().length.toInt())
        // No usage record exists at all, not merely a zero count.
        assertNull(storage(WATER_USAGE_STORAGE_PREFIX + storage(WATER_ANONYMOUS_USER_KEY)))
    }

    @Test
    fun responseContentIsReadFromTheFirstChoicesMessageOnly() {
        val content = advice()
        // Surrounding spaces and the newline are trimmed, and both the raw JSON text and its
        // parsed object are accepted.
        assertEquals(content, readResponseContent(reply("  $content\n")))
        assertEquals(content, readResponseContent(JSON.parse(reply(content))))
        // Each shape breaks the path to the content at a different step, from text that is not
        // JSON to a null content, and every one yields an empty string rather than an error.
        for (shape in listOf("not json", "", "[]", "5", "{}", """{"choices":{}}""", """{"choices":[]}""", """{"choices":[null]}""",
                """{"choices":[[]]}""", """{"choices":[{}]}""", """{"choices":[{"message":"x"}]}""", """{"choices":[{"message":[]}]}""",
                """{"choices":[{"message":{"role":"assistant"}}]}""", """{"choices":[{"message":{"content":null}}]}""")) {
            assertEquals(shape, "", readResponseContent(shape))
        }
        assertEquals("", readResponseContent(null))
        // Through the page: a reply without the chat-completion shape ends in a message, not a hang.
        openAdvicePage()
        fill(0, "30", "170", "60")
        // A top-level array has no choices field, so the content read is empty.
        val server = fakeAi("""[{"message":{"content":"x"}}]""")
        try {
            val screen = tap("生成建议")
            assertTrue(screen, screen.contains("toast: AI 未返回有效建议，请稍后重试"))
            // The button reads generate again and no loading text remains, so the request has
            // ended.
            assertTrue(screen, screen.contains("今日剩余次数：3/3") && screen.contains("\"生成建议\"") && !screen.contains("loading:"))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun malformedHistoryEntriesAreSkippedOneByOne() {
        openAdvicePage()
        // The good entry has an id, a non-blank creation time, an object profile and valid advice,
        // the fields the bad entries below each break.
        val good = """{"id":"r1","createdAt":"2024-03-05 08:00","profile":{"gender":"女","age":30,"heightCm":170,"weightKg":60},"advice":${advice()}}"""
        // Each bad entry breaks one thing: not an object, no id, a blank time, a profile that is a
        // string or list, advice that is a list or has no tips. The last entry is a valid copy
        // with another id and time.
        val entries = listOf(good, "null", "7", "\"text\"", "[]",
            """{"createdAt":"2024-03-05 08:00","profile":{},"advice":${advice()}}""",
            """{"id":"r2","createdAt":" ","profile":{},"advice":${advice()}}""",
            """{"id":"r3","createdAt":"2024-03-05 08:00","profile":"x","advice":${advice()}}""",
            """{"id":"r4","createdAt":"2024-03-05 08:00","profile":[],"advice":${advice()}}""",
            """{"id":"r5","createdAt":"2024-03-05 08:00","profile":{},"advice":[]}""",
            """{"id":"r6","createdAt":"2024-03-05 08:00","profile":{},"advice":${advice(tips = "[]")}}""",
            good.replace("r1", "r7").replace("2024-03-05 08:00", "2024-03-04 09:30"))
        // The list is written straight into storage, bypassing the app's own save path.
        setStorageSync(historyKey(), "[" + entries.joinToString(",") + "]")
        var screen = tap("历史")
        // Only the two valid entries show, in stored order.
        assertEquals(listOf("2024-03-05 08:00", "2024-03-04 09:30"),
            Regex("text.history-time \"([^\"]*)\"").findAll(screen).map { it.groupValues[1] }.toList())
        // Deleting one rewrites the list with the entries that parsed.
        screen = AppHost.run("tap " + (AppHost.find("2024-03-04 09:30") + 1))
        assertTrue(screen, screen.contains("2024-03-05 08:00") && !screen.contains("2024-03-04 09:30"))
        // After the delete the only stored entry left is r1.
        assertEquals(listOf("r1"), getWaterAdviceHistory().map { it.id })
        assertEquals(1, (JSON.parse(storage(historyKey())!!) as UTSArray<*>).length.toInt())
        // A stored value that is not a list gives no history.
        setStorageSync(historyKey(), good)
        assertEquals(0, getWaterAdviceHistory().length.toInt())
    }
}
