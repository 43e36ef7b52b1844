/*
 * Drives the app under Robolectric through AppHost.run text commands and the tap, logIn and
 * storage helpers, then checks the returned screen text, stored keys and backend state. boot runs
 * bootAndAgree before each test. The backend is reached in two ways: backend.Backend.lastSmsCode
 * reads the codes it issued, and api() calls its HTTP endpoints at the address mapped in the
 * uniapp.urlmap system property. Each test uses its own phone number, 13612000001 to 13612000012.
 */
package uni.UNI2E48607

import android.content.Context
import host.AppHost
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
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.LocalDate

// The backend and sign-in jobs: entry state, SMS login, profile, avatar menu, home (S1, L1, L2, R1-R4, A1, H3, H4).
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    @Before
    fun boot() {
        bootAndAgree()
    }

    // From the entry page: asks for a code and signs in with the one the backend issued; returns the screen after.
    // The backend's API as another client sees it (GET with a query, or POST with a form).
    private fun api(path: String, form: String? = null): String {
        val base = System.getProperty("uniapp.urlmap")!!.split(";").first { it.startsWith("https://app-api.example=>") }.substringAfter("=>")
        val conn = URL(base + path).openConnection() as HttpURLConnection
        // A form makes the request a POST with a url-encoded body; without one it stays a GET.
        if (form != null) {
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.setRequestProperty("content-type", "application/x-www-form-urlencoded")
            conn.outputStream.use { it.write(form.toByteArray()) }
        }
        // Returns the whole response body as text; an error status makes HttpURLConnection's
        // inputStream throw instead.
        return conn.inputStream.bufferedReader().use { it.readText() }
    }

    /**
     * Takes the digits of the quoted "uid" from the stored user-info JSON; the !! fails the test
     * when no user is stored or the uid is not a quoted number.
     */
    private fun uid(): String = Regex("\"uid\":\"(\\d+)\"").find(storage("mxl_api_user_info") ?: "")!!.groupValues[1]

    @Test
    fun entryStateOnceLoggedInWithASavedDevice() {
        AppHost.run("advertise MLC-A1")
        tap("搜索设备")
        tap("MLC-A1")
        var screen = AppHost.run("wait 3")
        assertTrue(screen, screen.startsWith("== pages/device/cup/index"))
        // Before login the search page offers reconnecting but lists no 我的设备; after login the same
        // page opened from home shows 我的设备(1) and no create.png.
        screen = AppHost.run("back")
        assertTrue(screen, screen.startsWith("== pages/device/search") && screen.contains("重新连接"))
        assertFalse(screen, screen.contains("我的设备"))
        logIn("13612000001")
        tap("更新个人信息")
        screen = tap("add.png")
        assertTrue(screen, screen.startsWith("== pages/device/search") && screen.contains("我的设备(1)"))
        assertFalse(screen, screen.contains("create.png"))
    }

    @Test
    fun smsCodeIsSentAndAWrongNumberRefused() {
        tap("create.png")
        // An 11-digit number is still refused here, and no code is recorded for it.
        AppHost.run("type " + AppHost.find("手机号") + " 12345678901")
        var screen = tap("获取")
        assertTrue(screen, screen.contains("toast: 请输入正确的手机号"))
        assertNull(backend.Backend.lastSmsCode("12345678901"))
        AppHost.run("type " + AppHost.find("12345678901") + " 13612000002")
        screen = tap("获取")
        // A valid number gets a code and the button becomes a 60-second countdown with no loading
        // overlay left. Tapping the countdown is refused, and after wait 60 the label is 获取 again.
        assertTrue(screen, screen.contains("toast: 验证码已发送") && screen.contains("\"60秒\"") && !screen.contains("loading:"))
        assertNotNull(backend.Backend.lastSmsCode("13612000002"))
        screen = tap("60秒")
        assertTrue(screen, screen.contains("toast: 倒计时结束后再发送"))
        screen = AppHost.run("wait 60")
        assertTrue(screen, screen.contains("\"获取\""))
    }

    @Test
    fun logInWithTheIssuedCode() {
        tap("create.png")
        AppHost.run("type " + AppHost.find("手机号") + " 13612000003")
        tap("获取")
        val code = backend.Backend.lastSmsCode("13612000003")!!
        val codeInput = AppHost.find("输入验证码")
        // Types a code that cannot match the issued one: 000001 if the issued code is 000000,
        // otherwise 000000.
        AppHost.run("type $codeInput " + (if (code == "000000") "000001" else "000000"))
        var screen = tap("登 录")
        // A wrong code keeps the user on the login page and stores no user.
        assertTrue(screen, screen.startsWith("== pages/login/login") && screen.contains("toast: 验证码错误"))
        assertNull(storage("mxl_api_user_info"))
        AppHost.run("type $codeInput $code")
        screen = tap("登 录")
        assertTrue(screen, screen.startsWith("== pages/login/profile"))
        assertTrue(storage("mxl_api_user_info")!!.contains("13612000003"))
        // with the profile completed, the next login goes home
        tap("更新个人信息")
        // sheet 1 followed by modal ok is the log-out path, so the second logIn starts signed out
        // and, with the profile now saved, lands on home.
        tap("autorDefault.png")
        AppHost.run("sheet 1")
        AppHost.run("modal ok")
        screen = logIn("13612000003")
        assertTrue(screen, screen.startsWith("== pages/home/index"))
    }

    @Test
    fun profileLoadsWhatTheBackendHolds() {
        logIn("13612000004")
        // The api() form below changes the city on the server with uid(), age 20 and the
        // URL-encoded city, so reopening the profile shows it only if the page reads from the
        // backend.
        tap("更新个人信息")
        // another phone of the same user changes the city
        api("/user-update", "uid=" + uid() + "&age=20&city=" + URLEncoder.encode("广东省-深圳市", "UTF-8"))
        tap("autorDefault.png")
        val screen = AppHost.run("sheet 0")
        assertTrue(screen, screen.startsWith("== pages/login/profile"))
        // value=[18,2] is the province and city index pair that provinceAndCityPicker picks to get
        // 广东省-深圳市.
        assertTrue(screen, screen.contains("\"广东省-深圳市\"") && screen.contains("value=[18,2]"))
    }

    @Test
    fun birthdayGivesTheAge() {
        logIn("13612000005")
        // Twenty years back plus one day puts the 20th birthday tomorrow, so the shown age must be
        // 19 and the date is stored under mxl_api_birthday.
        val birthday = LocalDate.now().minusYears(20).plusDays(1).toString()
        val screen = AppHost.run("pick " + AppHost.find("年龄") + " " + birthday)
        assertTrue(screen, screen.contains("\"19\"") && screen.contains("value=$birthday"))
        assertEquals(birthday, storage("mxl_api_birthday"))
    }

    @Test
    fun provinceAndCityPicker() {
        var screen = logIn("13612000006")
        // The province column starts 北京市|天津市|河北省, and the first province's city column holds only
        // 市辖区.
        assertTrue(screen, screen.contains("range=[北京市|天津市|河北省") && screen.contains("[市辖区]"))
        val picker = AppHost.find("地区")
        // Moving column 0 to index 18 refills the city column with that province's cities.
        screen = AppHost.run("column $picker 0 18")
        assertTrue(screen, screen.contains("[广州市|韶关市|深圳市"))
        screen = AppHost.run("pick $picker 18,2")
        assertTrue(screen, screen.contains("\"广东省-深圳市\""))
    }

    @Test
    fun savedProfileIsKeptByTheBackend() {
        logIn("13612000007")
        AppHost.run("pick " + AppHost.find("年龄") + " 2000-01-01")
        AppHost.run("pick " + AppHost.find("地区") + " 18,2")
        val screen = tap("更新个人信息")
        assertTrue(screen, screen.startsWith("== pages/home/index") && screen.contains("toast: 资料更新成功"))
        // 2000-01-01 has already passed in any current year, so the expected age is just the
        // difference of the years.
        val age = (LocalDate.now().year - 2000).toString()
        // The backend's JSON must hold age and city as adjacent fields, in that order.
        assertTrue(api("/userinfo?uid=" + uid()).contains("\"age\":\"$age\",\"city\":\"广东省-深圳市\""))
    }

    @Test
    fun avatarMenuOpensTheProfileOrLogsOut() {
        logIn("13612000008")
        tap("更新个人信息")
        tap("autorDefault.png")
        var screen = AppHost.run("sheet 0")
        // sheet 0 opens the profile over home. sheet 1 asks for confirmation: cancel keeps
        // mxl_api_user_info, while ok clears it and returns to the search page with a toast.
        assertTrue(screen, screen.startsWith("== pages/login/profile  (over pages/home/index)"))
        AppHost.run("back")
        tap("autorDefault.png")
        AppHost.run("sheet 1")
        screen = AppHost.run("modal cancel")
        assertTrue(screen, screen.startsWith("== pages/home/index"))
        assertNotNull(storage("mxl_api_user_info"))
        tap("autorDefault.png")
        AppHost.run("sheet 1")
        screen = AppHost.run("modal ok")
        assertTrue(screen, screen.startsWith("== pages/device/search ==") && screen.contains("toast: 已退出登录") && screen.contains("create.png"))
        assertNull(storage("mxl_api_user_info"))
    }

    @Test
    fun addDeviceFromHomeOpensTheSearch() {
        logIn("13612000009")
        tap("更新个人信息")
        val screen = tap("add.png")
        assertTrue(screen, screen.startsWith("== pages/device/search  (over pages/home/index)") && screen.contains("搜索设备"))
    }

    @Test
    fun loginFromHomeIsTheAccountMenuOnceLoggedIn() {
        logIn("13612000010")
        var screen = tap("更新个人信息")
        // logged in, home offers the account menu instead of the login
        assertFalse(screen, screen.contains("create.png"))
        screen = tap("autorDefault.png")
        // The menu offers exactly two entries, 0) 个人信息 and 1) 退出登录.
        assertTrue(screen, screen.startsWith("== pages/home/index") && screen.contains("action sheet: 0) 个人信息  1) 退出登录"))
    }

    // Faults in the rules these jobs rest on.

    @Test
    fun anUntouchedProfileSendsTheAgeItShows() {
        var screen = logIn("13612000011")
        // Reads the age text and the date the picker holds. The age must equal the whole years
        // from that date to today, and saving unchanged must send that same age to the backend and
        // to storage.
        val shown = Regex("text.label \"年龄\"\\n\\s*text.value \"(\\d+)\"").find(screen)!!.groupValues[1]
        val birthday = Regex("mode=date value=(\\S+)").find(screen)!!.groupValues[1]
        val born = LocalDate.parse(birthday)
        assertEquals(birthday, java.time.Period.between(born, LocalDate.now()).years.toString(), shown)
        tap("更新个人信息")
        assertTrue(api("/userinfo?uid=" + uid()).contains("\"age\":\"$shown\""))
        assertTrue(storage("mxl_api_user_info")!!.contains("\"age\":\"$shown\""))
    }

    @Test
    fun backendDownKeepsTheUserWhereTheyWere() {
        logIn("13612000012")
        // Remaps the app-api host to a local address so the app's requests fail; api() reads this
        // property too.
        System.setProperty("uniapp.urlmap", "https://app-api.example=>http://127.0.0.1:9/app-api")
        AppHost.run("pick " + AppHost.find("地区") + " 18,2")
        // the profile is kept on the phone and the user still gets home
        var screen = tap("更新个人信息")
        // With the backend unreachable, saving still reaches home with no toast and keeps the new
        // city on the phone. After logging out, both asking for a code and logging in fail with
        // 网络请求失败, and no user is stored.
        assertTrue(screen, screen.startsWith("== pages/home/index") && !screen.contains("toast:"))
        assertTrue(storage("mxl_api_user_info")!!.contains("广东省-深圳市"))
        tap("autorDefault.png")
        AppHost.run("sheet 1")
        AppHost.run("modal ok")
        tap("create.png")
        AppHost.run("type " + AppHost.find("手机号") + " 13612000012")
        screen = tap("获取")
        assertTrue(screen, screen.contains("toast: 网络请求失败") && screen.contains("\"获取\"") && !screen.contains("loading:"))
        // Uses the last code the backend recorded for this number, because no new one can be
        // issued now.
        AppHost.run("type " + AppHost.find("输入验证码") + " " + backend.Backend.lastSmsCode("13612000012"))
        screen = tap("登 录")
        assertTrue(screen, screen.startsWith("== pages/login/login") && screen.contains("toast: 网络请求失败"))
        assertNull(storage("mxl_api_user_info"))
    }
}
