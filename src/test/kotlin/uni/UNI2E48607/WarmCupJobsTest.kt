/*
 * These tests drive the warm belt page (device MLC-01A1), its light page and the cup page (MLC-A1)
 * through AppHost commands. Each test checks up to three things: the hex frames sim.Devices
 * recorded as received, the device's line in sim.Devices.describe(), and the screen dump or the
 * app's storage. Every test starts from bootAndAgree, and connect() links the device and returns
 * its page. The warm and cup helpers rebuild expected frames with their CRCs, so the tests can
 * compare whole frames. "wait" commands let the app's delayed work and sends happen before
 * anything is checked.
 */
package uni.UNI2E48607

import android.content.Context
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The warm belt page, its light page, and the cup page with its sheets (W1-W6, W8, LT1, C1-C10).
@RunWith(RobolectricTestRunner::class)
class WarmCupJobsTest {
    @Before
    fun boot() {
        bootAndAgree()
    }

    /**
     * This is the last frame the device received. List.last throws if the device has received
     * nothing, which fails the test.
     */
    private fun last(name: String): String = sim.Devices.received(name).last()

    /**
     * This is the device's own line of the simulator dump, found by its name and a space. first
     * throws if no such line exists.
     */
    private fun state(name: String): String = sim.Devices.describe().lines().first { it.startsWith("$name ") }

    // The numbers of the warm page's sliders: heat, massage, timer (each 180 px wide).
    private fun sliders(screen: String): List<String> =
        Regex("view\\.mxehl-slider style=.*\\[(\\d+)]").findAll(screen).map { it.groupValues[1] }.toList()

    // A belt frame with its CRC-16/CCITT-FALSE over the whole frame.
    private fun warm(frame: String): String {
        // The CRC starts at 0xFFFF and uses polynomial 0x1021, shifted most significant bit first
        // and masked to 16 bits after each shift.
        var crc = 0xFFFF
        for (i in frame.indices step 2) {
            // Each two hex digits are one byte, XORed into the high byte of the CRC before its
            // eight shift steps.
            crc = crc xor (frame.substring(i, i + 2).toInt(16) shl 8)
            repeat(8) { crc = if (crc and 0x8000 != 0) ((crc shl 1) xor 0x1021) and 0xFFFF else (crc shl 1) and 0xFFFF }
        }
        // %04X pads with zeros, so a CRC of 0x05FB is appended as 05FB, not 5FB.
        return frame + "%04X".format(crc)
    }

    // A cup frame: prefix, payload, CRC-16/KERMIT over the payload, high byte first.
    private fun cup(prefix: String, payload: String): String {
        // This CRC starts at 0 and uses the reflected polynomial 0x8408, shifting least
        // significant bit first. Each byte is XORed into the low byte, and only the payload is
        // covered, not the prefix.
        var crc = 0
        for (i in payload.indices step 2) {
            crc = crc xor payload.substring(i, i + 2).toInt(16)
            repeat(8) { crc = if (crc and 1 != 0) (crc ushr 1) xor 0x8408 else crc ushr 1 }
        }
        return prefix + payload + "%04X".format(crc)
    }

    @Test
    fun enteringTheWarmPageResetsTheBelt() {
        connect("MLC-01A1")
        val got = sim.Devices.received("MLC-01A1")
        // Connecting sends five frames. The first has twelve varying hex digits, so only its shape
        // is matched and its CRC is checked by running warm over it minus its last four digits.
        // The other four are compared whole.
        assertEquals(got.toString(), 5, got.size)
        assertTrue(got[0], Regex("55550806[0-9A-F]{12}AAAA[0-9A-F]{4}").matches(got[0]))
        assertEquals(warm(got[0].dropLast(4)), got[0])
        assertEquals(listOf(warm("55550602FFFFAAAA"), warm("5555020100AAAA"), warm("5555010100AAAA"), warm("555503030000000000AAAA")), got.drop(1))
        assertFalse(state("MLC-01A1"), state("MLC-01A1").contains("time=-"))
    }

    @Test
    fun heatLevelReachesTheBelt() {
        val n = sliders(connect("MLC-01A1"))[0]
        // The sliders are 180 px wide, so 135 px is three quarters of the way along. That gives
        // heat level 3, seen as byte 03 in the frame and as 55C in the state.
        AppHost.run("touch $n 135,10")
        val screen = AppHost.run("wait 1")
        assertEquals(warm("5555020103AAAA"), last("MLC-01A1"))
        assertTrue(state("MLC-01A1"), state("MLC-01A1").contains("heat=3(55C)"))
        // The closing quote ties the match to the end of the label text in the dump.
        assertTrue(screen, screen.contains("55度 \""))
    }

    // Level 2 gives a CRC with a leading zero (05FB): it keeps its four digits.
    @Test
    fun massageModeReachesTheBelt() {
        val n = sliders(connect("MLC-01A1"))[1]
        AppHost.run("touch $n 72,10")
        AppHost.run("wait 1")
        // The frame is written out in full rather than built with warm, so this also checks that
        // the leading zero of the CRC is kept.
        assertEquals("5555010102AAAA05FB", last("MLC-01A1"))
        assertTrue(state("MLC-01A1"), state("MLC-01A1").contains("massage=2"))
    }

    // Each slider waits its own half second: moving the massage slider does not cancel the heat command.
    @Test
    fun heatAndMassageMovedTogetherBothReachTheBelt() {
        val n = sliders(connect("MLC-01A1"))
        AppHost.run("touch ${n[0]} 135,10")
        AppHost.run("touch ${n[1]} 72,10")
        AppHost.run("wait 1")
        // Both values are in the state, so neither slider's delayed send replaced the other's.
        assertTrue(state("MLC-01A1"), state("MLC-01A1").contains("heat=3(55C) massage=2"))
    }

    @Test
    fun autoOffTimerReachesTheBelt() {
        val n = sliders(connect("MLC-01A1"))[2]
        // 45 of 180 px sets 30 minutes, which is sent as 001E (0x1E = 30).
        AppHost.run("touch $n 45,10")
        val screen = AppHost.run("wait 1")
        assertEquals(warm("55550602001EAAAA"), last("MLC-01A1"))
        assertTrue(state("MLC-01A1"), state("MLC-01A1").contains("timer=30min"))
        assertTrue(screen, screen.contains("30分钟 \""))
    }

    @Test
    fun powerOffSwitchesTheBeltOffAndLeaves() {
        connect("MLC-01A1")
        tap("关机")
        assertEquals("55550603000001AAAA5EA3", last("MLC-01A1"))
        val screen = AppHost.run("wait 1")
        // The return to the search page happens only after the wait, not at the tap itself.
        assertTrue(screen, screen.startsWith("== pages/device/search =="))
        assertTrue(state("MLC-01A1"), state("MLC-01A1").contains(" off ") && state("MLC-01A1").contains("power=off"))
    }

    // W6 opens the light page; LT1: a touch on the wheel's bottom edge picks 180 degrees (cyan), sent twice.
    @Test
    fun lightColourAndModeReachTheBelt() {
        connect("MLC-01A1")
        var screen = tap("灯光设置")
        assertTrue(screen, screen.startsWith("== pages/device/light"))
        AppHost.run("touch " + AppHost.find("颜色") + " 110,220")
        tap("呼吸模式")
        tap("确认")
        screen = AppHost.run("wait 1")
        assertTrue(screen, screen.startsWith("== pages/device/warm/index"))
        // The colour frame is sent twice, so the last two frames received must both equal it.
        assertEquals(List(2) { warm("555503030200FFFFAAAA") }, sim.Devices.received("MLC-01A1").takeLast(2))
        assertTrue(state("MLC-01A1"), state("MLC-01A1").contains("light=breathing #00FFFF"))
        // !! fails the test if lightSetting was never stored.
        assertTrue(storage("lightSetting")!!.contains("呼吸模式"))
        tap("灯光设置")
        tap("关闭")
        screen = AppHost.run("wait 1")
        assertTrue(screen, screen.startsWith("== pages/device/warm/index"))
        assertEquals(warm("5555030300000000AAAA"), last("MLC-01A1"))
        assertTrue(state("MLC-01A1"), state("MLC-01A1").contains("light=off"))
    }

    @Test
    fun periodCardOpensThePeriodPage() {
        connect("MLC-01A1")
        val screen = tap("生理周期")
        // The header lists the page stack: the period page over the search page and the warm page.
        assertTrue(screen, screen.startsWith("== pages/period/index  (over pages/device/search < pages/device/warm/index)"))
    }

    @Test
    fun cupPageShowsLiveBatteryAndTemperature() {
        connect("MLC-A1")
        AppHost.run("report MLC-A1 battery 55")
        AppHost.run("report MLC-A1 temperature 98")
        AppHost.run("report MLC-A1 unit F")
        val screen = AppHost.run("wait 3")
        // With unit F reported the page shows "98°F"; with no unit reported, as in the test below,
        // it shows "60℃".
        assertTrue(screen, screen.contains("text.temp-value \"98°F\"") && screen.contains("text.status-text \"55%\""))
        assertTrue(screen, screen.contains("text.status-text \"已连接\""))
        assertTrue(sim.Devices.received("MLC-A1").containsAll(listOf("1F03030000", "1F03020000")))
    }

    @Test
    fun tappingTheTemperatureAsksTheCup() {
        connect("MLC-A1")
        AppHost.run("report MLC-A1 temperature 60")
        val screen = tap("目前水温")
        assertEquals("1F03020000", last("MLC-A1"))
        assertTrue(screen, screen.contains("text.temp-value \"60℃\""))
    }

    @Test
    fun tappingTheBatteryAsksTheCup() {
        connect("MLC-A1")
        AppHost.run("report MLC-A1 battery 30")
        val screen = tap("battery.png")
        assertEquals("1F03030000", last("MLC-A1"))
        assertTrue(screen, screen.contains("text.status-text \"30%\""))
    }

    // 07:37 on gives a CRC of 0008: both zero bytes are kept.
    @Test
    fun drinkRemindersReachTheCup() {
        connect("MLC-A1")
        tap("喝水提醒")
        val picker = AppHost.find("08:00")
        // "pick" sets the picker found by its shown time, 08:00. The element right after it is
        // tapped to switch that reminder on.
        AppHost.run("pick $picker 07:37")
        AppHost.run("tap " + (picker + 1))
        val screen = tap("保存")
        // The first group 07 25 01 is 07:37 (0x25 = 37) switched on, and 0A 00 00 is 10:00
        // switched off, matching the state checked below.
        assertEquals(cup("1F0304", "12072501" + "0A0000" + "0C0000" + "0E0000" + "100000" + "120000"), last("MLC-A1"))
        assertTrue(last("MLC-A1").endsWith("0008"))
        assertTrue(state("MLC-A1"), state("MLC-A1").contains("reminders=07:37 on,10:00 off"))
        assertTrue(screen, screen.contains("toast: 喝水提醒已发送") && screen.contains("toast: 设置成功"))
        assertTrue(storage("mxl_cup_remind")!!.contains("07:37"))
    }

    @Test
    fun signatureReachesTheCup() {
        connect("MLC-A1")
        tap("编辑签名")
        AppHost.run("type " + AppHost.find("请输入签名") + " Hi 你好")
        val screen = tap("保存")
        // 0009 equals the count of UTF-8 bytes that follow: three for "Hi " and three each for 你
        // and 好.
        assertEquals(cup("1F0305", "0009" + "486920E4BDA0E5A5BD"), last("MLC-A1"))
        assertTrue(state("MLC-A1"), state("MLC-A1").contains("signature=\"Hi 你好\""))
        assertEquals("Hi 你好", storage("mxl_cup_signature"))
        assertTrue(screen, screen.contains("toast: 签名已响应"))
    }

    @Test
    fun findCupReachesTheCup() {
        connect("MLC-A1")
        tap("更多功能")
        val screen = tap("查找水杯")
        assertEquals("1F03060000", last("MLC-A1"))
        assertTrue(state("MLC-A1"), state("MLC-A1").contains("finds=1"))
        assertTrue(screen, screen.contains("toast: 指令已发送"))
    }

    @Test
    fun clockSyncReachesTheCup() {
        connect("MLC-A1")
        tap("更多功能")
        val screen = tap("同步时间")
        val frame = last("MLC-A1")
        // 26 hex digits are 13 bytes. Because the time varies, the frame's shape is checked and
        // its CRC is recomputed over digits 6 to 22, the payload between the prefix and the CRC.
        assertTrue(frame, frame.startsWith("1F030707") && frame.length == 26)
        assertEquals(cup("1F0307", frame.substring(6, 22)), frame)
        assertFalse(state("MLC-A1"), state("MLC-A1").contains("time=-"))
        assertTrue(screen, screen.contains("toast: 设置成功"))
    }

    @Test
    fun languageReachesTheCupAndChangesTheTexts() {
        connect("MLC-A1")
        tap("更多功能")
        tap("语言设置")
        val screen = tap("English")
        // The language frame is a fixed literal, CRC included.
        assertEquals("1F030A01010851", last("MLC-A1"))
        assertTrue(state("MLC-A1"), state("MLC-A1").contains("language=en"))
        assertEquals("en", storage("mxl_cup_lang"))
        // Each English label must appear in quotes, so it has to be a whole text on the page, not
        // part of a longer one.
        for (text in listOf("Water temp", "Drink reminder", "Edit signature", "Dial settings", "More", "Connected"))
            assertTrue(text + "\n" + screen, screen.contains("\"$text\""))
        assertTrue(tap("More").contains("\"Find cup\""))
    }

    @Test
    fun unbindForgetsTheCupAndGoesHome() {
        connect("MLC-A1")
        tap("更多功能")
        var screen = tap("解除绑定")
        // The modal shows as its title and text separated by " | ".
        assertTrue(screen, screen.contains("modal: 温馨提示 | 解绑后") && screen.contains("忽略此设备(MLC-A1）"))
        AppHost.run("modal ok")
        assertEquals("1F03080000", last("MLC-A1"))
        // Waiting just over a second lets the app's delayed return to the search page happen.
        screen = AppHost.run("wait 1.1")
        assertTrue(screen, screen.startsWith("== pages/device/search =="))
        assertFalse(screen, screen.contains("已保存的设备"))
        // The saved device list is stored as an empty JSON array.
        assertEquals("[]", storage("mxl_devices"))
        assertTrue(state("MLC-A1"), state("MLC-A1").contains("advertising") && state("MLC-A1").contains("bound=no"))
    }

    @Test
    fun factoryResetReachesTheCupAndGoesHome() {
        connect("MLC-A1")
        // A signature is set first so that the reset can be seen clearing it on the cup.
        tap("编辑签名")
        AppHost.run("type " + AppHost.find("请输入签名") + " Hi")
        tap("保存")
        tap("更多功能")
        tap("恢复出厂设置")
        AppHost.run("modal ok")
        assertEquals("1F03090000", last("MLC-A1"))
        val screen = AppHost.run("wait 1.1")
        assertFalse(screen, screen.startsWith("== pages/device/cup/index"))
        assertTrue(state("MLC-A1"), state("MLC-A1").contains("signature=\"\"") && state("MLC-A1").contains("bound=no"))
    }

    // Faults the jobs rest on: commands while the link is down.
    @Test
    fun commandsWithTheLinkDownReachNothingAndSaySo() {
        val n = sliders(connect("MLC-01A1"))[0]
        // The frame count is taken before the link drops; the same count afterwards shows that the
        // slider sent nothing.
        val sent = sim.Devices.received("MLC-01A1").size
        AppHost.run("bluetooth off")
        AppHost.run("touch $n 180,10")
        var screen = AppHost.run("wait 1")
        assertTrue(screen, screen.contains("toast: 蓝牙未连接"))
        assertEquals(sent, sim.Devices.received("MLC-01A1").size)
        // The test goes back to the search page and turns Bluetooth on again before linking the
        // cup.
        AppHost.run("back")
        AppHost.run("bluetooth on")
        connect("MLC-A1")
        AppHost.run("bluetooth off")
        tap("更多功能")
        tap("语言设置")
        screen = tap("English")
        assertTrue(screen, screen.contains("toast: 设备未连接"))
        // The language is not saved when it cannot be sent.
        assertEquals(null, storage("mxl_cup_lang"))
        tap("更多功能")
        screen = tap("查找水杯")
        assertTrue(screen, screen.contains("toast: BLE 未连接"))
        // With the link down, find cup shows a toast and also leaves for the search page.
        assertTrue(screen, screen.startsWith("== pages/device/search =="))
        assertFalse(sim.Devices.received("MLC-A1").any { it.startsWith("1F030A") || it.startsWith("1F0306") })
    }

    // The signature rule: empty text, or more than 52 width units (a CJK character counts two), is refused unsent.
    @Test
    fun signatureThatIsEmptyOrTooLongIsRefused() {
        connect("MLC-A1")
        tap("编辑签名")
        val box = AppHost.find("请输入签名")
        var screen = tap("保存")
        assertTrue(screen, screen.contains("toast: 签名内容不能为空"))
        // 26 × 好 counts 52 units and "a" adds one, 53 in all, over the limit. 26 × 好 alone is
        // exactly 52 and is accepted below.
        AppHost.run("type $box " + "好".repeat(26) + "a")
        screen = tap("保存")
        assertTrue(screen, screen.contains("toast: 签名内容过长"))
        assertFalse(sim.Devices.received("MLC-A1").any { it.startsWith("1F0305") })
        AppHost.run("type $box " + "好".repeat(26))
        tap("保存")
        // The state holds exactly 26 characters, so "type" replaced the earlier text rather than
        // adding to it.
        assertTrue(state("MLC-A1"), state("MLC-A1").contains("signature=\"" + "好".repeat(26) + "\""))
    }
}
