/*
 * Covers device search, linking and reconnecting, the home device list, the settings and about
 * pages, and the foreground service, all through AppHost commands on a Robolectric runtime after
 * bootAndAgree. Devices are simulated with advertise and bluetooth commands and sim.Devices, and
 * results are read from the screen dump, from storage keys, and from the commands each device
 * received. The shared helpers connect, tap, logIn and storage carry most steps, and
 * homeAfterBothDevicesClosed builds the state two home tests need.
 */
package uni.UNI2E48607

import android.content.Context
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import uts.sdk.modules.mxlForegroundService.MxlForegroundService

// The device jobs of the search page, home, the settings menu and the app shell (S2-S6, H1, H2, W7, F1, F2, AB1, AB2, AG1, G2).
@RunWith(RobolectricTestRunner::class)
class DeviceJobsTest {
    @Before
    fun boot() {
        bootAndAgree()
    }

    // The linked device's MAC, as the screen's device line shows it.
    private fun mac(screen: String, name: String): String = Regex("$name (\\S+) connected").find(screen)!!.groupValues[1]

    @Test
    fun bluetoothSwitchedOnLetsTheSearchFindDevices() {
        AppHost.run("advertise MLC-01A1")
        // With bluetooth off the scan fails with a toast and lists nothing.
        AppHost.run("bluetooth off")
        tap("搜索设备")
        var screen = AppHost.run("wait 2")
        assertTrue(screen, screen.contains("toast: 蓝牙搜索失败，请确认手机蓝牙已打开"))
        assertFalse(screen.contains("MLC-01A1\""))
        AppHost.run("bluetooth on")
        // After bluetooth is back on, one search finds the device without any restart.
        screen = tap("搜索设备")
        assertTrue(screen, screen.contains("text.device-name \"MLC-01A1\""))
    }

    @Test
    fun searchListsOnlyTheAppsDevicesWithNameIconAndDistanceFor8Seconds() {
        // The signal strengths map to the distances asserted below: -59 shows about 1.0 m, -65
        // about 2.0 m and -79 about 10.0 m; JBL-SPEAKER is not one of the app's devices.
        AppHost.run("advertise MLC-01A1 -59")
        AppHost.run("advertise MLC-A1 -79")
        AppHost.run("advertise MLC-06B2 -65")
        AppHost.run("advertise JBL-SPEAKER -40")
        var screen = tap("搜索设备")
        // The slice between the list node and the first device line keeps only the result rows.
        val rows = screen.substringAfter("view.device-list").substringBefore("device: ")
        // row builds the exact indented dump of one row, so any change of spacing or node order
        // breaks it.
        fun row(icon: String, title: String, name: String, distance: String) =
            "src=$icon (found)\n      view.device-info\n        text.device-title \"$title\"\n        text.device-name \"$name\"\n      text.device-distance \"$distance\""
        assertTrue(rows, rows.contains(row(BLE_WARM_ICON, BLE_WARM_DISPLAY_NAME, "MLC-01A1", "约1.0m")))
        assertTrue(rows, rows.contains(row(BLE_CUP_ICON, "黑白打印杯", "MLC-A1", "约10.0m")))
        assertTrue(rows, rows.contains(row(BLE_COFFEE_ICON, "咖啡杯", "MLC-06B2", "约2.0m")))
        assertFalse(rows, rows.contains("JBL-SPEAKER"))
        // The search runs 8 seconds: at 7.9 the stop button is still shown, and 0.2 later it reads
        // search again with no toast because devices were found.
        assertTrue(AppHost.run("wait 7.9").contains("停止搜索"))
        screen = AppHost.run("wait 0.2")
        assertTrue(screen, screen.contains("text.search-btn-text \"搜索设备\""))
        assertFalse(screen.contains("toast:"))
    }

    @Test
    fun connectingAFoundDeviceStoresItAndOpensItsPage() {
        val cupMac = mac(connect("MLC-A1"), "MLC-A1")
        var screen = AppHost.screen()
        assertTrue(screen, screen.startsWith("== pages/device/cup/index  (over pages/device/search)"))
        // The cup's MAC is stored under printerCupDeviceId.
        assertEquals(cupMac, storage("printerCupDeviceId"))
        assertTrue(sim.Devices.received("MLC-A1").contains("1F03030000"))
        AppHost.run("back")
        val warmMac = mac(connect("MLC-01A1"), "MLC-01A1")
        screen = AppHost.screen()
        assertTrue(screen, screen.startsWith("== pages/device/warm/index  (over pages/device/search)"))
        assertEquals(warmMac, storage("bluetooth-deviceId"))
        // Linking the belt leaves the cup's key unchanged, since each type has its own key.
        assertEquals(cupMac, storage("printerCupDeviceId"))
        val saved = storage("mxl_devices")!!
        // mxl_devices holds both entries, the belt's written with name and deviceType in this
        // order.
        assertTrue(saved, saved.contains("\"deviceId\":\"$cupMac\"") && saved.contains("\"deviceId\":\"$warmMac\",\"name\":\"MLC-01A1\",\"deviceType\":\"warm\""))
        assertTrue(sim.Devices.received("MLC-01A1").any { it.startsWith("55550806") })
    }

    @Test
    fun savedDeviceReconnectsAndOpensAgain() {
        connect("MLC-01A1")
        var screen = AppHost.run("back")
        // After back the belt is advertising again, so its link dropped, and it appears under
        // saved devices.
        assertTrue(screen, Regex("MLC-01A1 \\S+ advertising").containsMatchIn(screen) && screen.contains("已保存的设备"))
        tap("重新连接")
        screen = AppHost.run("wait 3")
        assertTrue(screen, screen.startsWith("== pages/device/warm/index"))
        // The command appears twice: once for the first link and once for the reconnect.
        assertEquals(2, sim.Devices.received("MLC-01A1").count { it.startsWith("55550602FFFF") })
    }

    @Test
    fun myDevicesButtonOpensHome() {
        logIn("13900000101")
        tap("更新个人信息")
        tap("add.png")
        connect("MLC-A1")
        var screen = AppHost.run("back")
        // One linked device shows as a count of 1 in the button label.
        assertTrue(screen, screen.contains("我的设备(1)"))
        screen = tap("我的设备(1)")
        assertTrue(screen, screen.startsWith("== pages/home/index"))
        assertTrue(screen, screen.contains("黑白打印杯"))
    }

    // Home after both devices were linked and their pages closed, the belt's after it had opened a sub-page.
    private fun homeAfterBothDevicesClosed(mobile: String): String {
        logIn(mobile)
        tap("更新个人信息")
        tap("add.png")
        connect("MLC-A1")
        AppHost.run("back")
        connect("MLC-01A1")
        // Settings opens a sub-page of the belt; the three backs then close settings, the belt
        // page and the search page, leaving home.
        tap("设置")
        AppHost.run("back")
        AppHost.run("back")
        return AppHost.run("back")
    }

    // A device page drops its link when it closes, even after a sub-page kept it while open.
    @Test
    fun homeListsMyDevicesOfflineOnceTheirPagesClosed() {
        val screen = homeAfterBothDevicesClosed("13900000102")
        assertTrue(screen, screen.startsWith("== pages/home/index =="))
        // The regex allows whitespace between the name node and its state node.
        assertTrue(screen, Regex("\"黑白打印杯\"\\s+text.device-state \"已离线\"").containsMatchIn(screen))
        assertTrue(screen, Regex("\"$BLE_WARM_DISPLAY_NAME\"\\s+text.device-state \"已离线\"").containsMatchIn(screen))
        // The belt advertising again shows its link was dropped.
        assertTrue(screen, Regex("MLC-01A1 \\S+ advertising").containsMatchIn(screen))
    }

    @Test
    fun moreSettingsShowFirmwareAndCheckForUpgrade() {
        connect("MLC-01A1")
        var screen = tap("设置")
        assertTrue(screen, screen.startsWith("== pages/settings/more"))
        screen = tap("固件升级")
        assertTrue(screen, screen.startsWith("== pages/settings/firmware"))
        assertTrue(screen, Regex("text.device-name \"\\S+\"").containsMatchIn(screen))
        assertTrue(screen, screen.contains("版本1.1"))
        screen = tap("检查升级")
        assertTrue(screen, screen.contains("toast: 已是最新版本"))
    }

    @Test
    fun aboutShowsBrandAndContactAndOpensBothAgreements() {
        connect("MLC-01A1")
        tap("设置")
        var screen = tap("关于我们")
        assertTrue(screen, screen.startsWith("== pages/about/index"))
        assertTrue(screen, screen.contains("示例品牌") && screen.contains("000-00000000"))
        screen = tap("服务协议")
        // The agreement page stacks over every page opened on the way.
        assertTrue(screen, screen.startsWith("== pages/agreement/detail  (over pages/device/search < pages/device/warm/index < pages/settings/more < pages/about/index)"))
        assertTrue(screen, screen.contains("用户服务协议"))
        AppHost.run("back")
        screen = tap("隐私政策")
        assertTrue(screen, screen.startsWith("== pages/agreement/detail"))
        assertTrue(screen, screen.contains("nav-title \"隐私政策\""))
    }

    @Test
    fun agreementTextsAreReadFromTheBackend() {
        connect("MLC-01A1")
        tap("设置")
        tap("关于我们")
        var screen = tap("服务协议")
        // Only the opening of each text is checked.
        assertTrue(screen, screen.contains("text.agreement-content \"欢迎使用本应用。本协议说明"))
        screen = tap("return-left.png")
        assertTrue(screen, screen.startsWith("== pages/about/index"))
        screen = tap("隐私政策")
        assertTrue(screen, screen.contains("text.agreement-content \"我们重视您的隐私。"))
    }

    @Test
    fun foregroundServiceRunsWhileTheAppIsInTheBackground() {
        val app = Shadows.shadowOf(RuntimeEnvironment.getApplication())
        // Stopped services recorded during boot are drained, so the asserts below see only what
        // background and foreground cause.
        while (app.nextStoppedService != null) continue
        assertNull(app.nextStartedService)
        AppHost.run("background")
        // Going to the background starts the service and stops none.
        assertEquals(MxlForegroundService::class.java.name, app.nextStartedService?.component?.className)
        assertNull(app.nextStoppedService)
        AppHost.run("foreground")
        assertEquals(MxlForegroundService::class.java.name, app.nextStoppedService?.component?.className)
        assertNull(app.nextStartedService)
    }

    // Faults the jobs rest on: a device gone before the link comes up (one retry, then the 15 s timeout), a second tap
    // while connecting, a search with nothing around, and a saved device that is not linked.
    @Test
    fun connectToADeviceThatWentAwayGivesUpAfterOneRetry() {
        AppHost.run("advertise MLC-A1")
        tap("搜索设备")
        // Advertising stops after the device is listed, so it can be tapped but never reached.
        sim.Devices.stopAdvertising("MLC-A1")
        tap("MLC-A1")
        // A second tap while connecting gives a toast instead of a second attempt.
        var screen = tap("MLC-A1")
        assertTrue(screen, screen.contains("toast: 正在连接，请稍候"))
        // After 16 seconds the retry is still connecting; after another 16 the timeout toast shows
        // and the loading state is gone.
        screen = AppHost.run("wait 16")
        assertTrue(screen, screen.startsWith("== pages/device/search ==") && screen.contains("loading: 连接中..."))
        screen = AppHost.run("wait 16")
        assertTrue(screen, screen.contains("toast: 连接超时"))
        assertFalse(screen, screen.contains("loading:") || screen.contains("连接中"))
        // A failed link saves no device.
        assertNull(storage("mxl_devices"))
    }

    @Test
    fun searchWithNothingAroundSaysSo() {
        AppHost.run("advertise JBL-SPEAKER")
        tap("搜索设备")
        // A full 8-second scan finding only a foreign device gives the no-device toast and the
        // empty-list text.
        val screen = AppHost.run("wait 8")
        assertTrue(screen, screen.contains("toast: 未发现设备"))
        assertTrue(screen, screen.contains("当前无设备"))
    }

    @Test
    fun homeSendsADeviceThatIsNotLinkedToTheSearchPage() {
        homeAfterBothDevicesClosed("13900000104")
        // Tapping the offline state of a device that is not linked sends the user to search.
        val screen = tap("已离线")
        assertTrue(screen, screen.contains("toast: 设备未连接，请前往搜索页手动连接"))
        assertTrue(screen, screen.startsWith("== pages/device/search  (over pages/home/index)"))
        // The cup is advertising, so no link to it is up.
        assertTrue(screen, Regex("MLC-A1 \\S+ advertising").containsMatchIn(screen))
    }
}
