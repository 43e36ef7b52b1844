package uni.UNI2E48607

import android.content.Context
import host.AppHost
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment

// Steps the job tests share: starting the app and agreeing to the privacy consent, tapping the
// element that shows a text, as a user would, reading what the app keeps in storage, linking a
// device from the search page and signing in.
internal fun bootAndAgree(): String {
    val screen = AppHost.boot()
    assertTrue(screen, screen.startsWith("== pages/splash/index =="))
    return tap("同意并继续")
}

internal fun tap(text: String): String {
    val n = AppHost.find(text)
    if (n < 0) fail("nothing shows \"$text\"\n" + AppHost.screen())
    return AppHost.run("tap $n")
}

internal fun storage(key: String): String? =
    RuntimeEnvironment.getApplication().getSharedPreferences("uni-storage", Context.MODE_PRIVATE).getString(key, null)

// On the search page: the device advertises, is searched for unless listed, and its row is tapped;
// returns its page once the link is up.
internal fun connect(name: String): String {
    AppHost.run("advertise $name")
    if (AppHost.find(name) < 0) tap("搜索设备")
    tap(name)
    val screen = AppHost.run("wait 3")
    assertTrue(screen, Regex("$name \\S+ connected").containsMatchIn(screen))
    return screen
}

// From a page with the login icon: signs in with the code the backend issued for the mobile.
internal fun logIn(mobile: String): String {
    tap("create.png")
    AppHost.run("type " + AppHost.find("手机号") + " " + mobile)
    tap("获取")
    AppHost.run("type " + AppHost.find("输入验证码") + " " + backend.Backend.lastSmsCode(mobile))
    return tap("登 录")
}
