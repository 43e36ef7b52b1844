// Stands in for the app package's static folder: `/static/...` resolved against src/main/assets (or -Duniapp.static).
package host

import java.io.File

object StaticFiles {
    /** The file for a `/static/...` path (under the folder in system property `uniapp.static`, else src/main/assets); else null. */
    @JvmStatic
    fun resolve(src: String): File? {
        if (!src.startsWith("/static/")) return null
        return File(System.getProperty("uniapp.static") ?: "src/main/assets", src.removePrefix("/"))
    }

    /** The local file an image src names: a /static/ path, a file:// URL or a plain path; null for remote or empty. */
    @JvmStatic
    fun file(src: String): File? = resolve(src) ?: when {
        src.isEmpty() || src.startsWith("http://") || src.startsWith("https://") -> null
        src.startsWith("file://") -> File(src.removePrefix("file://"))
        else -> File(src)
    }
}
