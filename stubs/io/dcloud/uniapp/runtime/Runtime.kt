// Stands in for uni-app x native runtime types: the app handle, events, a canvas that records drawing, canvas images.
package io.dcloud.uniapp.runtime

import android.os.Handler
import android.os.Looper
import io.dcloud.uts.UTSArray
import io.dcloud.uts.toString

/** The native app handed to the app's main(app). */
class UniNativeApp

open class UniEvent(val type: String)

class UniTouch(val pageX: Number, val pageY: Number, val clientX: Number, val clientY: Number)

class UniTouchEvent(type: String, val touches: UTSArray<UniTouch>, val changedTouches: UTSArray<UniTouch>) : UniEvent(type)

class UniInputEventDetail(val value: String)

/** input (and confirm) event of an input/textarea. */
class UniInputEvent(type: String, val detail: UniInputEventDetail) : UniEvent(type)

class UniCanvasElement(var width: Number, var height: Number, val offsetWidth: Number, val offsetHeight: Number)

/** Records each drawing call as one line, e.g. "fillRect(0,0,375,600)". */
class CanvasRenderingContext2D(val canvas: UniCanvasElement) {
    val ops = ArrayList<String>()
    var fillStyle: Any = "#000000"
        set(v) { field = v; op("fillStyle=" + v) }
    var strokeStyle: Any = "#000000"
        set(v) { field = v; op("strokeStyle=" + v) }
    var lineWidth: Number = 1
        set(v) { field = v; op("lineWidth=" + v.toString(10)) }

    private fun op(s: String) {
        ops.add(s)
    }

    private fun call(name: String, vararg args: Any?) = op(name + "(" + args.joinToString(",") { if (it is Number) it.toString(10) else it.toString() } + ")")

    fun scale(x: Number, y: Number) = call("scale", x, y)
    fun clearRect(x: Number, y: Number, w: Number, h: Number) = call("clearRect", x, y, w, h)
    fun fillRect(x: Number, y: Number, w: Number, h: Number) = call("fillRect", x, y, w, h)
    fun drawImage(image: UniImageElementImpl, dx: Number, dy: Number, dw: Number, dh: Number) = call("drawImage", image.src, dx, dy, dw, dh)
    fun save() = call("save")
    fun restore() = call("restore")
    fun beginPath() = call("beginPath")
    fun arc(x: Number, y: Number, radius: Number, startAngle: Number, endAngle: Number) = call("arc", x, y, radius, startAngle, endAngle)
    fun clip() = call("clip")
    fun stroke() = call("stroke")
}

/** An image of a canvas: setting src posts onload when the file exists, else onerror. */
class UniImageElementImpl {
    var onload: (() -> Unit)? = null
    var onerror: (() -> Unit)? = null
    var src: String = ""
        set(v) {
            field = v
            Handler(Looper.getMainLooper()).post {
                if (src != v) return@post
                val f = host.StaticFiles.file(v)
                if (f != null && f.isFile) onload?.invoke() else onerror?.invoke()
            }
        }
}
