// Stands in for Android's runtime permission dialog: a request waits on the screen for `grant NAME`/`deny NAME`.
package host

import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import io.dcloud.uniapp.vue.VueScheduler
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows

object Permissions {
    class Request(val perms: List<String>, val callback: (Boolean) -> Unit) {
        val answers = LinkedHashMap<String, Boolean>()
        fun open(): List<String> = perms.filter { it !in answers }
    }

    /** Requests waiting for an answer, oldest first. */
    @JvmStatic
    val pending = ArrayList<Request>()

    /** "CAMERA" → "android.permission.CAMERA"; full names stay. */
    @JvmStatic
    fun fullName(name: String): String = if (name.contains('.')) name else "android.permission.$name"

    @JvmStatic
    fun isGranted(name: String): Boolean =
        RuntimeEnvironment.getApplication().checkSelfPermission(fullName(name)) == PackageManager.PERMISSION_GRANTED

    /** All granted → callback(true) posted at once; else pending until each one is answered, then callback(all granted), posted. */
    @JvmStatic
    fun request(perms: List<String>, callback: (Boolean) -> Unit) {
        val r = Request(perms.map { fullName(it) }.distinct(), callback)
        for (p in r.perms) if (isGranted(p)) r.answers[p] = true
        if (r.open().isEmpty()) post { callback(true) } else pending.add(r)
    }

    /** Grants NAME (or every permission asked for, with "all") and answers the pending requests that asked for it. */
    @JvmStatic
    fun grant(name: String) = answer(name, true)

    @JvmStatic
    fun deny(name: String) = answer(name, false)

    private fun answer(name: String, granted: Boolean) {
        val names = if (name == "all") pending.flatMap { it.open() }.distinct() else listOf(fullName(name))
        val shadow = Shadows.shadowOf(RuntimeEnvironment.getApplication())
        for (p in names) if (granted) shadow.grantPermissions(p) else shadow.denyPermissions(p)
        for (r in pending.toList()) {
            for (p in names) if (p in r.perms && p !in r.answers) r.answers[p] = granted
            if (r.open().isEmpty()) {
                pending.remove(r)
                val ok = r.answers.values.all { it }
                post { r.callback(ok) }
            }
        }
    }

    /** One line per pending request, with the permissions still to answer. */
    @JvmStatic
    fun describe(): List<String> = pending.map { r -> "permission request: " + r.open().joinToString(", ") { it.removePrefix("android.permission.") } + "  (grant NAME | deny NAME)" }

    @JvmStatic
    fun reset() {
        pending.clear()
    }

    private fun post(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post { VueScheduler.guard("permission callback") { block() } }
    }
}
