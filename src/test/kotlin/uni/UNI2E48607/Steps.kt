package uni.UNI2E48607

import android.content.Context
import host.AppHost
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment

// Steps the job tests share: tapping the element that shows a text, as a user would, and reading
// what the app keeps in storage.
internal fun tap(text: String): String {
    val n = AppHost.find(text)
    if (n < 0) fail("nothing shows \"$text\"\n" + AppHost.screen())
    return AppHost.run("tap $n")
}

internal fun storage(key: String): String? =
    RuntimeEnvironment.getApplication().getSharedPreferences("uni-storage", Context.MODE_PRIVATE).getString(key, null)
