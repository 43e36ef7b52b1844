/*
 * These are Robolectric tests of the app's first screens. They drive the app only through AppHost,
 * whose run, find, screen and boot calls return or read a text dump of the current page.
 * StartJobsTest boots and agrees before each test, so every test starts on the search page.
 * PrivacyJobsTest boots on its own so that it can check the consent page and the flag it stores.
 */
package uni.UNI2E48607

import host.AppHost
import io.dcloud.uniapp.extapi.`$on`
import io.dcloud.uniapp.extapi.getStorageSync
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The start: the app boots through its own main(app) on the entry page (S1, S7, G1, P1).
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    @Before
    fun boot() {
        // bootAndAgree asserts that the splash page came first and taps the agree button, so
        // consent is already stored when each test begins.
        bootAndAgree()
    }

    @Test
    fun entryStateOfANewUser() {
        val screen = AppHost.screen()
        // A dump starts with a header of the form "== route ==". The dump is passed as the
        // assertion message so that a failure prints the whole page.
        assertTrue(screen, screen.startsWith("== pages/device/search =="))
        assertTrue(screen.contains("点击搜索设备"))
        assertFalse(screen.contains("我的设备"))
    }

    @Test
    fun loginButtonAndAvatarOpenTheLoginPageAndBack() {
        // find gives the index of the element that shows a text or image name, and "tap n" taps it
        // and returns the new dump. Here it is the login icon.
        var screen = AppHost.run("tap " + AppHost.find("create.png"))
        assertTrue(screen, screen.startsWith("== pages/login/login"))
        screen = AppHost.run("back")
        assertTrue(screen.startsWith("== pages/device/search"))
        screen = AppHost.run("tap " + AppHost.find("autorDefault.png"))
        assertTrue(screen.startsWith("== pages/login/login"))
    }

    @Test
    fun backgroundAndForegroundReachTheAppAndItsListeners() {
        val heard = ArrayList<Boolean>()
        // The listener is registered before going to the background so that it hears both events,
        // in the order false then true.
        `$on`("appForeground", fun(isForeground: Boolean) { heard.add(isForeground) })
        var screen = AppHost.run("background")
        assertTrue(screen, screen.contains("(app in background)"))
        // The top-level appShownFlag must follow each change of state: false in the background and
        // true again in the foreground.
        assertFalse(appShownFlag)
        screen = AppHost.run("foreground")
        assertFalse(screen, screen.contains("(app in background)"))
        assertTrue(appShownFlag)
        assertEquals(listOf(false, true), heard)
    }
}

// The start of a new user: the privacy consent comes first and stays until it is given.
@RunWith(RobolectricTestRunner::class)
class PrivacyJobsTest {
    @Test
    fun theStartShowsTheConsentUntilItIsGiven() {
        var screen = AppHost.boot()
        assertTrue(screen, screen.startsWith("== pages/splash/index =="))
        screen = tap("不同意")
        assertTrue(screen, screen.startsWith("== pages/splash/index") && screen.contains("toast: 需同意服务协议和隐私政策"))
        // Refusing keeps the consent page and stores "0"; agreeing stores "1" and opens the search
        // page.
        assertEquals("0", getStorageSync("mxl_privacy_accepted"))
        screen = tap("同意并继续")
        assertTrue(screen, screen.startsWith("== pages/device/search ==\n"))
        assertEquals("1", getStorageSync("mxl_privacy_accepted"))
    }
}
