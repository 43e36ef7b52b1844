/*
 * Drives the period calendar through AppHost screen text, with the belt linked as a user would
 * link it. Helpers parse that text. cells maps each day number to its classes and mark. card
 * recomputes what the backend should answer for today. cycleFrame builds the frame the belt should
 * receive. The tests read shared state in three places: the "mxl_period_marked" and
 * "mxl_period_settings" storage entries and sim.Devices' record of frames the belt received.
 */
package uni.UNI2E48607

import host.AppHost
import io.dcloud.uniapp.extapi.getStorageSync
import io.dcloud.uts.Date
import io.dcloud.uts.JSON
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.temporal.ChronoUnit

// The period calendar (W8 and pages/period/index), reached as a user does: the belt from the search page, then
// "生理周期" on the warm page. The backend computes the cycle from today's date, so expected days follow LocalDate.now().
@RunWith(RobolectricTestRunner::class)
class PeriodJobsTest {
    private val belt = "MLC-01A1"
    /**
     * Set when the test instance is built. JUnit builds one instance per test, so each test sees
     * its own day.
     */
    private val today = LocalDate.now()

    @Before
    fun boot() {
        bootAndAgree()
    }

    /**
     * Finds the picker by its label and sends the value's string form. A LocalDate gives an ISO
     * date.
     */
    private fun pick(label: String, value: Any): String = AppHost.run("pick ${AppHost.find(label)} $value")

    // Connects the belt from the search page and opens its period calendar.
    private fun openCalendar(): String {
        AppHost.run("advertise $belt")
        tap("搜索设备")
        tap(belt)
        // The wait gives the belt time to link before the warm page is used.
        AppHost.run("wait 3")
        val screen = tap("生理周期")
        assertTrue(screen, screen.startsWith("== pages/period/index  (over pages/device/search < pages/device/warm/index)"))
        return screen
    }

    /**
     * The month has no leading zero, as in "2026年4月".
     */
    private fun title(d: LocalDate) = "text.month-title \"${d.year}年${d.monthValue}月\""

    // Shows the month of d (the month picker) and returns its cell: classes and mark, e.g. ".day-predicted.is-selected 预".
    private fun cell(d: LocalDate): String {
        val screen = pick("年", d)
        assertTrue(screen, screen.contains(title(d)))
        // fail always throws. The cast only makes the elvis branch a String.
        return cells(screen)[d.dayOfMonth] ?: fail("no cell ${d}\n$screen") as String
    }

    private fun cells(screen: String): Map<Int, String> =
        Regex("view\\.day-cell(\\S*)[^\\n]*\\n\\s+text\\.day-num[^\\n]*\"(\\d+)\"\\n(?:\\s+text\\.day-mark[^\\n]*\"(.)\"\\n)?")
            .findAll(screen).associate { it.groupValues[2].toInt() to (it.groupValues[1] + " " + it.groupValues[3]).trim() }

    /**
     * The number in brackets is the grid element's id, which touch commands target.
     */
    private fun grid(screen: String): Int = Regex("view\\.day-grid \\[(\\d+)]").find(screen)!!.groupValues[1].toInt()

    // The marked period days kept in storage, in date order.
    private fun marked(): List<String> =
        Regex("\\d{4}-\\d{2}-\\d{2}").findAll(getStorageSync("mxl_period_marked").toString()).map { it.value }.sorted().toList()

    // The backend's answer for a last period start and a cycle length, as the result card shows it.
    private fun card(last: LocalDate, cycle: Long): List<String> {
        // bcjq is the start of the cycle that contains today. For last = today - 40 and a cycle of
        // 30, floorDiv(40, 30) = 1, so bcjq = today - 10, xcjq = today + 20 and bcplr = today + 6.
        // That gives a fertile window of today + 1 to today + 10 and day 11, with 20 days to go.
        val bcjq = last.plusDays(Math.floorDiv(ChronoUnit.DAYS.between(last, today), cycle) * cycle)
        val xcjq = bcjq.plusDays(cycle)
        val bcplr = xcjq.minusDays(14)
        return listOf("本次经期：$bcjq", "下次经期：$xcjq", "排卵日：$bcplr", "易孕期：${bcplr.minusDays(5)} 至 ${bcplr.plusDays(4)}",
            "周期第 ${ChronoUnit.DAYS.between(bcjq, today) + 1} 天，距下次经期 ${ChronoUnit.DAYS.between(today, xcjq)} 天")
    }

    private fun shownCard(screen: String) = Regex("text\\.result-text \"([^\"]*)\"").findAll(screen).map { it.groupValues[1] }.toList()

    private fun lastPeriod(screen: String) = LocalDate.parse(Regex("\"上次经期开始\"\\n\\s+text\\.info-value \"([^\"]+)\"").find(screen)!!.groupValues[1])

    // The belt's cycle frame 5555 07 05 YY MM DD LL CC AAAA with its CRC-16/CCITT-FALSE over the whole frame.
    private fun cycleFrame(last: LocalDate, len: Int, cycle: Int): String {
        // Year minus 2000, month, day, length and cycle become two hex digits each. 2026-03-09
        // with 6 and 30 gives "555507051A0309061EAAAA" before the CRC.
        val frame = "55550705" + "%02X%02X%02X%02X%02X".format(last.year - 2000, last.monthValue, last.dayOfMonth, len, cycle) + "AAAA"
        // CRC-16/CCITT-FALSE starts at 0xFFFF and uses polynomial 0x1021. The CRC runs over every
        // byte, header included.
        var crc = 0xFFFF
        for (i in frame.indices step 2) {
            crc = crc xor (frame.substring(i, i + 2).toInt(16) shl 8)
            // Each byte is taken high bit first, and the masks keep the value to 16 bits.
            repeat(8) { crc = if (crc and 0x8000 != 0) ((crc shl 1) xor 0x1021) and 0xFFFF else (crc shl 1) and 0xFFFF }
        }
        // The CRC is appended as four uppercase hex digits.
        return frame + "%04X".format(crc)
    }

    @Test
    fun calendarOpensOnThisMonth() {
        val screen = openCalendar()
        assertTrue(screen, screen.contains(title(today)))
        // Monday to Saturday map to 1 to 6 and Sunday to 0, so the grid starts on Sunday and this
        // counts the blank cells before the 1st.
        val first = today.withDayOfMonth(1).dayOfWeek.value % 7
        assertEquals(first, Regex("view\\.day-cell\\n").findAll(screen.substringAfter("view.day-grid")).count())
        val shown = cells(screen)
        // Day numbers run 1 to the month's length, in order, with no gaps.
        assertEquals((1..today.lengthOfMonth()).toList(), shown.keys.toList())
        assertTrue(shown.toString(), shown[today.dayOfMonth]!!.contains(".is-today.is-selected"))
        // Exactly one day is marked as today.
        assertEquals(1, shown.values.count { it.contains("is-today") })
        assertTrue(screen, screen.contains("text.info-label \"$today\""))
    }

    @Test
    fun monthsAndYearsBrowseWithButtonsAndSwipes() {
        var screen = openCalendar()
        // "›" and "‹" move by a month, and "»" and "«" by a year.
        screen = tap("›")
        assertTrue(screen, screen.contains(title(today.plusMonths(1))))
        tap("‹")
        screen = tap("‹")
        assertTrue(screen, screen.contains(title(today.minusMonths(1))))
        screen = tap("»")
        assertTrue(screen, screen.contains(title(today.minusMonths(1).plusYears(1))))
        tap("«")
        screen = tap("«")
        assertTrue(screen, screen.contains(title(today.minusMonths(1).minusYears(1))))
        // A swipe to the left shows the next month, one to the right the month before.
        screen = AppHost.run("touch ${grid(screen)} 300,500 220,505 120,510")
        assertTrue(screen, screen.contains(title(today.minusYears(1))))
        // A rightward swipe goes back a month, even with 20 pixels of vertical drift.
        screen = AppHost.run("touch ${grid(screen)} 100,500 300,480")
        assertTrue(screen, screen.contains(title(today.minusMonths(1).minusYears(1))))
    }

    @Test
    fun todayButtonGoesBackToToday() {
        openCalendar()
        // Jumps two years back and then one month on, so "今天" has to undo both a year and a month
        // change.
        pick("年", today.minusYears(2).withDayOfMonth(1))
        tap("›")
        val screen = tap("今天")
        assertTrue(screen, screen.contains(title(today)))
        assertTrue(screen, screen.contains("text.info-label \"$today\""))
        assertTrue(cells(screen)[today.dayOfMonth]!!.contains(".is-today.is-selected"))
    }

    @Test
    fun pickingADateShowsItsMonthAndSelectsIt() {
        openCalendar()
        val day = LocalDate.of(2025, 3, 9)
        var screen = pick("年", day)
        assertTrue(screen, screen.contains(title(day)) && screen.contains("text.info-label \"2025-03-09\""))
        assertTrue(cells(screen)[9]!!.contains("is-selected"))
        // Tapping a day cell selects it as well.
        screen = AppHost.run("tap " + Regex("view\\.day-cell[^\\n]*\\[(\\d+)]\\n\\s+text\\.day-num[^\\n]*\"20\"").find(screen)!!.groupValues[1])
        assertTrue(screen, screen.contains("text.info-label \"2025-03-20\""))
        assertEquals(listOf(20), cells(screen).filterValues { it.contains("is-selected") }.keys.toList())
    }

    @Test
    fun lastPeriodLengthAndCycleAreSetWithThePickers() {
        openCalendar()
        val last = today.minusDays(40)
        // A date 40 days back becomes the last period start.
        pick("上次经期开始", last)
        pick("经期长度", 4)
        val screen = pick("周期长度", 10)
        // The pickers take an index, not a number of days: index 4 shows "6天" and index 10 shows
        // "30天".
        assertTrue(screen, screen.contains("text.info-value \"$last\"") && screen.contains("\"6天\"") && screen.contains("\"30天\""))
        assertEquals(card(last, 30), shownCard(screen))
        // With the belt connected, each new cycle goes to it at once.
        assertEquals(cycleFrame(last, 6, 30), sim.Devices.received(belt).last())
        assertEquals("{\"lastMenstrualDate\":\"$last\",\"menstrualDays\":6,\"cycleDays\":30}", getStorageSync("mxl_period_settings"))
        // The set period counts as marked, for its set length.
        assertEquals((0L..5L).map { last.plusDays(it).toString() }, marked())
    }

    @Test
    fun periodDaysAreMarkedAndUnmarked() {
        openCalendar()
        val start = today.minusDays(10)
        pick("年", start)
        // With no period set, marking a day makes it the start and marks the default five days.
        var screen = tap("标记为经期")
        assertTrue(screen, screen.contains("\"取消经期标记\""))
        assertEquals(start, lastPeriod(screen))
        // The selection and today classes are removed, so every marked day compares the same
        // wherever the selection lies.
        for (i in 0L..4L) assertEquals(".day-period 经", cell(start.plusDays(i)).replace(".is-selected", "").replace(".is-today", ""))
        // Unmarking a day ends the period there.
        pick("年", start.plusDays(2))
        screen = tap("取消经期标记")
        assertTrue(screen, screen.contains("\"标记为经期\""))
        // Unmarking the third day keeps only the two days before it.
        assertEquals(listOf(start.toString(), start.plusDays(1).toString()), marked())
        assertFalse(cell(start.plusDays(3)).contains("经"))
    }

    @Test
    fun cycleFromTheBackendColoursTheDays() {
        var screen = openCalendar()
        // Whatever start the page shows is taken as the base for the expected cycle.
        val last = lastPeriod(screen)
        screen = tap("计算周期")
        // With no cycle set, the cycle is 28 days.
        assertEquals(card(last, 28), shownCard(screen))
        val bcjq = last.plusDays(Math.floorDiv(ChronoUnit.DAYS.between(last, today), 28L) * 28)
        // With a 28-day cycle, xcjq minus 14 equals bcjq plus 14.
        val ovulation = bcjq.plusDays(14)
        // Gives the mark after the last space, or "" when the cell has none.
        fun kind(d: LocalDate) = cell(d).substringAfterLast(' ', "")
        assertEquals("", kind(bcjq.minusDays(1)))
        for (i in 0L..4L) assertEquals("预", kind(bcjq.plusDays(i)))
        assertEquals("", kind(bcjq.plusDays(5)))
        // Days -5 to +4 around ovulation are fertile, and the day itself carries its own mark.
        assertEquals(listOf("", "孕", "孕", "排", "孕", "孕", ""), listOf(-6L, -5L, -1L, 0L, 1L, 4L, 5L).map { kind(ovulation.plusDays(it)) })
        // The next cycle is predicted too, at bcjq + 28 to + 32.
        for (i in 0L..4L) assertEquals("预", kind(bcjq.plusDays(28 + i)))
        assertEquals("", kind(bcjq.plusDays(33)))
        // The selected day's kind: inside the computed cycle an uncoloured day is safe, outside it unknown.
        val kinds = listOf(ovulation, bcjq.plusDays(5), bcjq.plusDays(33), bcjq.minusDays(1)).map { d ->
            pick("年", d).let { Regex("text\\.info-label \"$d\"\\n\\s+text\\.info-value \"([^\"]*)\"").find(it)!!.groupValues[1] } }
        // bcjq + 5 lies inside the computed cycle, so it is safe. bcjq + 33 lies past xcjq and
        // bcjq - 1 lies before bcjq, so both are unknown.
        assertEquals(listOf("排卵日", "安全期", "无预测", "无预测"), kinds)
    }

    @Test
    fun dataIsKeptAcrossLeavingAndReopening() {
        openCalendar()
        val last = today.minusDays(40)
        pick("上次经期开始", last)
        pick("经期长度", 4)
        pick("周期长度", 10)
        var screen = AppHost.run("back")
        assertTrue(screen, screen.startsWith("== pages/device/warm/index"))
        screen = tap("生理周期")
        // The stored start, length and cycle come back after leaving the page and reopening it.
        assertTrue(screen, screen.contains("text.info-value \"$last\"") && screen.contains("\"6天\"") && screen.contains("\"30天\""))
        assertEquals(card(last, 30), shownCard(screen))
        // The six marked days survive as well.
        for (i in 0L..5L) assertEquals("经", cell(last.plusDays(i)).substringAfterLast(' ', ""))
    }

    @Test
    fun cycleIsSentToTheBelt() {
        openCalendar()
        val last = today.minusDays(33)
        pick("上次经期开始", last)
        val sent = sim.Devices.received(belt).size
        val screen = tap("同步到暖宫带")
        assertTrue(screen, screen.contains("toast: 周期已同步到暖宫带"))
        // One tap sends exactly one frame.
        assertEquals(sent + 1, sim.Devices.received(belt).size)
        assertEquals(cycleFrame(last, 5, 28), sim.Devices.received(belt).last())
        val state = sim.Devices.describe().lines().first { it.startsWith("$belt ") }
        // The simulated belt's state shows the stored cycle: start, 5 days, 28 days.
        assertTrue(state, state.contains("cycle=$last/5d/28d"))
    }

    @Test
    fun closeGoesBackToTheWarmPage() {
        openCalendar()
        val screen = tap("return-left.png")
        // The warm page is stacked over the search page alone.
        assertTrue(screen, screen.startsWith("== pages/device/warm/index  (over pages/device/search) =="))
    }

    @Test
    fun menstrualAnswerParsesOnlyAStateOneObjectWithInfo() {
        val full = parseMenstrualResponse("""{"state":"1","info":{"bcjq":"2026-12-14","xcjq":"2027-01-11","bcpl-begin":"2026-12-23",
            "bcpl-end":"2027-01-01","bcplr":"2026-12-28","dayInCycle":"3","daysToNextMenstrual":26}}""")!!
        assertEquals(listOf("2026-12-14", "2027-01-11", "2026-12-23", "2027-01-01", "2026-12-28", 3, 26),
            listOf(full.bcjq, full.xcjq, full.bcplBegin, full.bcplEnd, full.bcplr, full.dayInCycle.toInt(), full.daysToNextMenstrual.toInt()))
        // A numeric state of 1.0 also counts. An empty info object gives "" and 0 defaults.
        assertEquals(listOf("", 0), parseMenstrualResponse(JSON.parse("""{"state":1.0,"info":{}}"""))!!.let { listOf(it.bcjq, it.dayInCycle.toInt()) })
        for (body in listOf("""{"state":0,"message":"x"}""", """{"state":1}""", """{"state":1,"info":"x"}""", """{"state":1,"info":[1]}""",
                "[]", """[{"state":1,"info":{}}]""", "not json", "", "42")) {
            assertNull(body, parseMenstrualResponse(body))
            // Array bodies are also checked after parsing, which covers both input forms.
            assertNull(body, if (body.startsWith("[")) parseMenstrualResponse(JSON.parse(body)) else null)
        }
        assertNull(parseMenstrualResponse(null))
    }

    @Test
    fun monthsAndYearsRollOverAndGridsFollowTheCalendar() {
        openCalendar()
        pick("年", "2026-12-05")
        var screen = tap("›")
        assertTrue(screen, screen.contains(title(LocalDate.of(2027, 1, 1))))
        // 2027-01-01 is a Friday: five blank cells before it.
        assertEquals(5, Regex("view\\.day-cell\\n").findAll(screen.substringAfter("view.day-grid")).count())
        screen = tap("‹")
        assertTrue(screen, screen.contains(title(LocalDate.of(2026, 12, 1))))
        // 2100 is divisible by 100 but not by 400, so its February has 28 days. 2000 and 2024 are
        // leap years with 29.
        for ((month, days) in listOf("2024-02" to 29, "2100-02" to 28, "2000-02" to 29, "2026-04" to 30)) {
            screen = pick("年", month)
            assertEquals(month, days, cells(screen).size)
        }
        // A short or mostly vertical move does not turn the month.
        screen = AppHost.run("touch ${grid(screen)} 300,500 260,500")
        assertTrue(screen, screen.contains("2026年4月"))
        // A move of 100 across and 200 down is mostly vertical, so the month stays.
        screen = AppHost.run("touch ${grid(screen)} 300,300 200,500")
        assertTrue(screen, screen.contains("2026年4月"))
    }

    @Test
    fun futureDatesAndNeighbouringDaysFollowTheMarkingRules() {
        openCalendar()
        var screen = pick("上次经期开始", today.plusDays(1))
        assertTrue(screen, screen.contains("toast: 不能选择未来的日期"))
        pick("年", today.plusDays(1))
        screen = tap("标记为经期")
        assertTrue(screen, screen.contains("toast: 不能标记未来的日期"))
        val start = today.minusDays(20)
        pick("上次经期开始", start)
        // The day after a marked period extends it; the day before the set start moves the start there.
        pick("年", start.plusDays(5))
        tap("标记为经期")
        pick("年", start.minusDays(1))
        screen = tap("标记为经期")
        assertEquals(start.minusDays(1), lastPeriod(screen))
        // start - 1 through start + 5 is seven days, all marked.
        assertEquals((-1L..5L).map { start.plusDays(it).toString() }, marked())
        // The belt gets the moved start, but the length in the frame stays 5.
        assertEquals(cycleFrame(start.minusDays(1), 5, 28), sim.Devices.received(belt).last())
    }

    @Test
    fun backendOrBeltFailureKeepsTheStoredCycle() {
        openCalendar()
        val last = today.minusDays(40)
        pick("上次经期开始", last)
        AppHost.run("back")
        val map = System.getProperty("uniapp.urlmap")
        // The whole map is replaced, leaving only a backend entry that points at a dead local
        // address.
        System.setProperty("uniapp.urlmap", "https://app-api.example=>http://127.0.0.1:1/app-api")
        try {
            var screen = tap("生理周期")
            assertTrue(screen, screen.contains("toast: 网络请求失败") && !screen.contains("loading:"))
            // After the failed request the card is still built from the stored start and the
            // default 28.
            assertEquals(card(last, 28), shownCard(screen))
            screen = tap("计算周期")
            assertTrue(screen, screen.contains("toast: 网络请求失败"))
            assertEquals(card(last, 28), shownCard(screen))
        } finally {
            // System properties outlive a test in the same JVM, so the map is restored even if an
            // assertion fails.
            System.setProperty("uniapp.urlmap", map)
        }
        // The belt switched off: nothing is sent and the page says so.
        val sent = sim.Devices.received(belt).size
        AppHost.run("bluetooth off")
        // The wait lets the page see the lost link before sync is tried.
        AppHost.run("wait 3")
        assertTrue(tap("同步到暖宫带").contains("toast: 蓝牙未连接"))
        assertEquals(sent, sim.Devices.received(belt).size)
    }

    @Test
    fun dateHelpersCountAcrossMonthAndYearEnds() {
        // Counting runs across a leap February and across a year end.
        assertEquals(listOf("2024-02-28", "2024-02-29", "2024-03-01"), getNextDays("2024-02-28", 3).toList())
        assertEquals(listOf("2026-12-31", "2027-01-01"), getNextDays("2026-12-31", 2).toList())
        assertEquals(listOf("2023-02-27", "2023-02-28", "2023-03-01"), getDaysInRange("2023-02-27", "2023-03-01").toList())
        // The range includes both ends, and a reversed range is empty.
        assertEquals(0, getDaysInRange("2026-02-01", "2026-01-31").size)
        // daysBetween counts both ends, so 31 January to 1 February gives 2, and a reversed pair
        // gives 0.
        assertEquals(2, daysBetween(Date("2026/01/31"), Date("2026/02/01")).toInt())
        assertEquals(0, daysBetween(Date("2026/02/01"), Date("2026/01/31")).toInt())
        assertEquals(-1, daysDiff(Date("2027/01/01"), Date("2026/12/31")).toInt())
        // daysDiff is signed and does not count the first day. 2024 is a leap year, so a year from
        // 1 January 2024 gives 366.
        assertEquals(366, daysDiff(Date("2024/01/01"), Date("2025/01/01")).toInt())
        assertTrue(isBefore("2026-12-31", "2027-01-01"))
        assertFalse(isBefore("2026-02-01", "2026-01-31"))
        // isBefore is strict: an equal date is not before.
        assertFalse(isBefore("2026-02-01", "2026-02-01"))
    }
}
