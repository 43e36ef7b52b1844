// Stand-in plumbing shared by the uni API stand-ins: the main looper, the app's cache dir,
// /static/ paths and the URL map of the uniapp.urlmap setting.
package io.dcloud.uniapp.extapi

import android.os.Handler
import android.os.Looper
import io.dcloud.uts.UTSAndroid
import java.io.File

internal object UniApiHost {
    private var counter = 0

    fun post(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    fun postDelayed(ms: Long, block: () -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed(block, ms)
    }

    // A new file in the app's cache dir, e.g. cache/uni-camera/photo_<time>_3.png.
    fun newCacheFile(folder: String, prefix: String, ext: String): File {
        val dir = File(UTSAndroid.getAppContext()!!.cacheDir, folder)
        dir.mkdirs()
        counter++
        return File(dir, "${prefix}_${System.currentTimeMillis()}_$counter$ext")
    }

    // The file a path names: /static/... through the static folder, file:// stripped, else as is.
    fun localFile(path: String): File = host.StaticFiles.resolve(path) ?: File(path.removePrefix("file://"))

    fun extensionOf(name: String): String {
        val base = name.substringBefore('?').substringAfterLast('/')
        val dot = base.lastIndexOf('.')
        return if (dot > 0) base.substring(dot) else ""
    }

    // Replaces the longest prefix listed in uniapp.urlmap ("PREFIX=>TARGET;...") with its target.
    fun mapUrl(url: String): String {
        val setting = System.getProperty("uniapp.urlmap") ?: return url
        var best: Pair<String, String>? = null
        for (entry in setting.split(";")) {
            val parts = entry.split("=>")
            if (parts.size != 2) continue
            val prefix = parts[0].trim()
            if (prefix.isNotEmpty() && url.startsWith(prefix) && prefix.length > (best?.first?.length ?: -1)) {
                best = prefix to parts[1].trim()
            }
        }
        return if (best == null) url else best.second + url.substring(best.first.length)
    }
}
