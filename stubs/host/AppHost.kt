// Stands in for the phone's screen and fingers: boots the app's main(app), prints the top page, runs typed commands.
package host

import android.os.Looper
import io.dcloud.uniapp.extapi.HostUi
import io.dcloud.uniapp.extapi.UniCanvasRegistry
import io.dcloud.uniapp.extapi.UniEventBus
import io.dcloud.uniapp.framework.UniPages
import io.dcloud.uniapp.runtime.UniEvent
import io.dcloud.uniapp.runtime.UniInputEvent
import io.dcloud.uniapp.runtime.UniInputEventDetail
import io.dcloud.uniapp.runtime.UniNativeApp
import io.dcloud.uniapp.runtime.UniTouch
import io.dcloud.uniapp.runtime.UniTouchEvent
import io.dcloud.uniapp.vue.ModifiedHandler
import io.dcloud.uniapp.vue.VNode
import io.dcloud.uniapp.vue.VueMount
import io.dcloud.uniapp.vue.VueScheduler
import io.dcloud.uniapp.vue.shared._nC
import io.dcloud.uniapp.vue.shared._nS
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uts.UTSArray
import org.robolectric.Shadows
import uts.sdk.modules.DCloudUniPicker.UniPickerChangeEvent
import uts.sdk.modules.DCloudUniPicker.UniPickerChangeEventDetail
import uts.sdk.modules.DCloudUniPicker.UniPickerColumnChangeEvent
import uts.sdk.modules.DCloudUniPicker.UniPickerColumnChangeEventDetail
import java.io.File
import java.time.Duration

object AppHost {
    const val APP_MAIN = "uni.UNI2E48607.IndexKt"

    val COMMANDS = """
        show                      print the screen again
        tap N                     click element N
        type N TEXT               input event (detail.value = TEXT) on element N
        confirm N                 confirm event on element N (keyboard "done")
        pick N VALUE              change event of picker N: VALUE is an index, a date/time text, or "i,j" for multiSelector
        column N C V              columnchange event of picker N (column C, value V)
        touch N X,Y [X,Y ...]     touchstart at the first point, touchmove for the middle points, touchend at the last, on element N (page coordinates; X,Y+X,Y = two fingers)
        modal ok|cancel           answer the open modal
        sheet INDEX|cancel        answer the open action sheet
        back                      navigateBack (as the system back key)
        wait SECONDS              advance the clock; due timers run
        background | foreground   app onHide / onShow
        advertise NAME [RSSI]     sim.Devices.advertise
        report NAME KEY VALUE     sim.Devices.set
        button NAME open|take|close  sim.Devices.pressCameraButton
        bluetooth on|off          sim.Devices.setBluetoothEnabled
        image PATH                the file the next chooseImage gives
        grant NAME | deny NAME    permissions (NAME: CAMERA, BLUETOOTH_CONNECT …, or all)
        help                      this list
        quit                      end
    """.trimIndent()

    /** Elements of the last numbering; element N is numbered[N - 1]. */
    private var numbered: List<VNode> = emptyList()

    /** Resets the host, starts the backend and the simulated devices, runs the app's main(app); returns the screen. */
    @JvmStatic
    @JvmOverloads
    fun boot(mainClass: String = APP_MAIN): String {
        UniPages.reset()
        UniEventBus.reset()
        UniCanvasRegistry.contexts.clear()
        HostUi.reset()
        Permissions.reset()
        uts.sdk.modules.DCloudUniCamera.CameraContext.reset()
        System.setProperty("uniapp.urlmap", backend.Backend.start())
        sim.Devices.reset()
        val cls = Class.forName(mainClass)
        VueMount.appPackage = cls.`package`?.name ?: mainClass.substringBeforeLast('.')
        try {
            cls.getMethod("main", UniNativeApp::class.java).invoke(null, UniNativeApp())
        } catch (e: java.lang.reflect.InvocationTargetException) {
            throw e.targetException
        }
        settle()
        return screen()
    }

    /** Runs the main looper until nothing is due (no clock advance), flushing data changes into the pages. */
    @JvmStatic
    fun settle() {
        val looper = Shadows.shadowOf(Looper.getMainLooper())
        // The loop runs at most 100 rounds of looper idle plus scheduler flush. A page that keeps
        // scheduling new work is cut off after 100 rounds, where a real main thread would keep
        // running it.
        for (i in 0 until 100) {
            looper.idle()
            VueScheduler.flush()
            if (looper.isIdle && !VueScheduler.hasWork()) break
        }
    }

    /** Runs one typed command (see [COMMANDS]) and returns the printed screen. */
    @JvmStatic
    fun run(line: String): String {
        val note = try {
            command(line.trim())
        } catch (e: CommandError) {
            "! " + e.message
        } catch (e: IndexOutOfBoundsException) {
            "! missing arguments (type help)"
        } catch (e: NumberFormatException) {
            "! not a number: " + e.message
        } catch (e: Throwable) {
            e.printStackTrace()
            "! " + e
        }
        settle()
        return (if (note.isNullOrEmpty()) "" else note + "\n") + screen()
    }

    private class CommandError(message: String) : Exception(message)

    private fun element(arg: String?): VNode {
        number()
        val n = arg?.toIntOrNull() ?: throw CommandError("element number expected (type help)")
        return numbered.getOrNull(n - 1) ?: throw CommandError("no element $n")
    }

    private fun command(line: String): String? {
        val parts = line.split(Regex("\\s+"))
        fun rest(i: Int) = line.split(Regex("\\s+"), i + 1).getOrElse(i) { "" }
        when (parts[0]) {
            "", "show", "quit" -> {}
            "help" -> return COMMANDS
            "tap" -> {
                val v = element(parts.getOrNull(1))
                if (isTrue(v.props?.get("disabled"))) return "! element ${parts[1]} is disabled"
                dispatch(v, "click", UniEvent("click"), true)
            }
            "type" -> dispatch(element(parts.getOrNull(1)), "input", UniInputEvent("input", UniInputEventDetail(rest(2))), false)
            "confirm" -> {
                val v = element(parts.getOrNull(1))
                dispatch(v, "confirm", UniInputEvent("confirm", UniInputEventDetail(_tD(v.props?.get("modelValue") ?: v.props?.get("value")))), false)
            }
            "pick" -> {
                val v = element(parts.getOrNull(1))
                val text = rest(2)
                val value: Any = when (v.props?.get("mode") ?: "selector") {
                    "multiSelector" -> UTSArray<Number>().also { a -> text.split(',').forEach { a.add(it.trim().toInt()) } }
                    "selector" -> text.trim().toInt()
                    else -> text
                }
                dispatch(v, "change", UniPickerChangeEvent(UniPickerChangeEventDetail(value)), false)
            }
            "column" -> dispatch(element(parts.getOrNull(1)), "columnchange",
                UniPickerColumnChangeEvent(UniPickerColumnChangeEventDetail(parts[2].toInt(), parts[3].toInt())), false)
            "touch" -> {
                val v = element(parts.getOrNull(1))
                // A point may be several fingers joined by "+" (X,Y+X,Y: two fingers, e.g. a pinch).
                val points = parts.drop(2).map { p -> p.split('+').map { f -> f.split(',').map { it.trim().toDouble() } } }
                if (points.isEmpty()) return "! touch N X,Y [X,Y ...]"
                fun arr(fingers: List<List<Double>>) = UTSArray<UniTouch>().also { a -> fingers.forEach { p -> a.add(UniTouch(num(p[0]), num(p[1]), num(p[0]), num(p[1]))) } }
                // The touch gesture has no real time between its points. Each event is dispatched
                // after a settle, so changes made by touchstart are rendered before the first
                // touchmove. On a phone, a finger spreads these events over time.
                dispatch(v, "touchstart", UniTouchEvent("touchstart", arr(points[0]), arr(points[0])), true)
                for (p in points.drop(1).dropLast(1)) {
                    settle()
                    dispatch(v, "touchmove", UniTouchEvent("touchmove", arr(p), arr(p)), true)
                }
                settle()
                dispatch(v, "touchend", UniTouchEvent("touchend", arr(emptyList()), arr(points.last())), true)
            }
            "modal" -> {
                val m = HostUi.modals.removeLastOrNull() ?: return "! no modal open"
                VueScheduler.guard("modal answer") { m.answer(parts.getOrNull(1) == "ok") }
            }
            "sheet" -> {
                val s = HostUi.sheets.removeLastOrNull() ?: return "! no action sheet open"
                val i = if (parts.getOrNull(1) == "cancel") -1 else parts[1].toInt()
                VueScheduler.guard("action sheet answer") { s.answer(i) }
            }
            "back" -> if (!UniPages.back()) return "! no page to go back to"
            "wait" -> {
                val ms = ((parts.getOrNull(1)?.toDouble() ?: 1.0) * 1000).toLong()
                // Only the Robolectric main looper's clock moves, and timers that fall due run in
                // order. Nothing else in the process sees this time pass.
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
            }
            "background" -> UniPages.appHide()
            "foreground" -> UniPages.appShow()
            "advertise" -> return "advertising " + sim.Devices.advertise(parts[1], parts.getOrNull(2)?.toInt() ?: -50)
            "report" -> sim.Devices.set(parts[1], parts[2], rest(3))
            "button" -> sim.Devices.pressCameraButton(parts[1], parts[2])
            "bluetooth" -> sim.Devices.setBluetoothEnabled(parts.getOrNull(1) != "off")
            "image" -> HostUi.pickedImage = File(rest(1)).absolutePath
            "grant" -> Permissions.grant(parts[1])
            "deny" -> Permissions.deny(parts[1])
            else -> return "! unknown command: ${parts[0]} (type help)"
        }
        return null
    }

    /**
     * Whole numbers become Int, so a touch at 10,20 reaches the handler as 10 and 20, not 10.0 and
     * 20.0; a point of 12.5 stays a Double.
     */
    private fun num(d: Double): Number = if (d == Math.floor(d) && Math.abs(d) < Int.MAX_VALUE) d.toInt() else d

    /** Calls the element's `on<Event>` handler; click and touch bubble up the elements until a "stop" modifier. */
    private fun dispatch(v: VNode, event: String, payload: Any, bubbles: Boolean) {
        var cur: VNode? = v
        val prop = "on" + event.replaceFirstChar { it.uppercaseChar() }
        while (cur != null) {
            // Nodes without a tag, such as fragments, never receive a handler call, but bubbling
            // still passes through them to their parent.
            val h = if (cur.tag != null) cur.props?.get(prop) else null
            if (h != null) {
                VueScheduler.guard(event) { VueScheduler.call(h, payload) }
                if (h is ModifiedHandler && "stop" in h.modifiers) break
            }
            if (!bubbles) break
            cur = cur.parent
        }
    }

    private fun takesEvents(v: VNode): Boolean =
        v.tag in setOf("input", "textarea", "picker") || v.props?.any { (k, h) -> h != null && k.length > 2 && k.startsWith("on") && k[2].isUpperCase() } == true

    /** Renders the top page and numbers its elements that take events, in tree order. */
    private fun number(): VNode? {
        val root = UniPages.renderTop()?.subTree
        val out = ArrayList<VNode>()
        fun visit(v: VNode) {
            if (v.tag != null && takesEvents(v)) out.add(v)
            v.component?.subTree?.let { visit(it) }
            for (k in v.kids) visit(k)
        }
        root?.let { visit(it) }
        numbered = out
        return root
    }

    /** Calls the `on<Event>` handler of the first TAG element on the top page (e.g. "camera", "initdone"); false if none. */
    @JvmStatic
    fun fire(tag: String, event: String, payload: Any?): Boolean {
        number()
        val v = numbered.firstOrNull { it.tag == tag } ?: return false
        val h = v.props?.get("on" + event.replaceFirstChar { it.uppercaseChar() }) ?: return false
        VueScheduler.guard(event) { VueScheduler.call(h, payload) }
        return true
    }

    /** The number of the innermost element that takes events and shows TEXT (in its own line or below it); -1 if none. */
    @JvmStatic
    fun find(text: String): Int {
        number()
        fun shows(v: VNode): Boolean = line(v, false).contains(text) || (v.component?.subTree?.let { shows(it) } ?: false) || v.kids.any { shows(it) }
        fun inside(inner: VNode, outer: VNode): Boolean {
            var p = inner.parent
            while (p != null) { if (p === outer) return true; p = p.parent }
            return false
        }
        val hits = numbered.filter { shows(it) }
        // This keeps the innermost match: a hit that no other hit lies inside. For a view and a
        // button inside it that both show "OK", the view has the button inside it, so the button's
        // number is returned.
        val best = hits.firstOrNull { h -> hits.none { it !== h && inside(it, h) } } ?: return -1
        return numbered.indexOf(best) + 1
    }

    /** The page as text: route, element tree, then toasts, loading, dialogs, permission requests and devices. */
    @JvmStatic
    fun screen(): String {
        val root = number()
        val sb = StringBuilder()
        val top = UniPages.top()
        sb.append("== ").append(top?.route ?: "(no page)")
        if (UniPages.stack.size > 1) sb.append("  (over ").append(UniPages.stack.dropLast(1).joinToString(" < ") { it.route }).append(")")
        sb.append(if (UniPages.inForeground) "" else "  (app in background)").append(" ==\n")
        fun print(v: VNode, depth: Int) {
            when {
                v.type == "#comment" -> {}
                v.type == "#text" -> if (!v.text.isNullOrBlank()) sb.append("  ".repeat(depth)).append(quote(v.text!!)).append('\n')
                v.component != null -> v.component!!.subTree?.let { print(it, depth) }
                v.tag == null -> for (k in v.kids) print(k, depth)
                else -> {
                    sb.append("  ".repeat(depth)).append(line(v)).append('\n')
                    if (v.children !is String) for (k in v.kids) print(k, depth + 1)
                }
            }
        }
        root?.let { print(it, 0) }
        for (t in HostUi.toasts) sb.append("toast: ").append(t).append('\n')
        // The toasts are cleared once printed, so each toast appears on exactly one screen. A real
        // toast stays up for a set time instead.
        HostUi.toasts.clear()
        HostUi.loading?.let { sb.append("loading: ").append(it).append('\n') }
        for (m in HostUi.modals) sb.append("modal: ").append(m.title).append(" | ").append(m.content).append("  [ok: ").append(m.confirmText)
            .append(if (m.showCancel) " | cancel: " + m.cancelText else "").append("]\n")
        for (s in HostUi.sheets) sb.append("action sheet: ").append(s.items.withIndex().joinToString("  ") { "${it.index}) ${it.value}" }).append("  (sheet INDEX | sheet cancel)\n")
        for (p in Permissions.describe()) sb.append(p).append('\n')
        for (d in sim.Devices.describe().lines()) if (d.isNotBlank()) sb.append("device: ").append(d).append('\n')
        return sb.toString()
    }

    private fun quote(s: String) = "\"" + s.replace("\n", "\\n") + "\""

    /** One element: tag#id.classes, inline style, text, value and the state it shows, [N] when it takes events. */
    private fun line(v: VNode, withNumber: Boolean = true): String {
        val p = v.props ?: emptyMap()
        val sb = StringBuilder(v.tag ?: "")
        (p["id"] as? String)?.let { sb.append('#').append(it) }
        for (c in _nC(p["class"]).split(' ')) if (c.isNotEmpty()) sb.append('.').append(c)
        val style = _nS(p["style"]) as Map<*, *>
        if (style.isNotEmpty()) sb.append(" style=").append(style.entries.joinToString(";") { "${it.key}:${_tD(it.value)}" })
        if (v.children is String) sb.append(' ').append(quote(v.children))
        when (v.tag) {
            "input", "textarea" -> {
                val value = _tD(p["modelValue"] ?: p["value"])
                sb.append(" value=").append(quote(value))
                if (value.isEmpty() && p["placeholder"] != null) sb.append(" placeholder=").append(quote(_tD(p["placeholder"])))
            }
            "image" -> {
                val src = _tD(p["src"])
                val f = StaticFiles.file(src)
                sb.append(" src=").append(src).append(if (f == null) (if (src.isEmpty()) " (none)" else " (remote)") else if (f.isFile) " (found)" else " (missing)")
            }
            "picker" -> {
                val mode = _tD(p["mode"] ?: "selector")
                sb.append(" mode=").append(mode).append(" value=").append(_tD(p["value"]))
                val range = p["range"]
                if (range is Collection<*>) {
                    sb.append(" range=")
                    if (mode == "multiSelector") for (col in range) sb.append('[').append((col as? Collection<*>)?.joinToString("|") { _tD(it) } ?: "").append(']')
                    else sb.append('[').append(range.joinToString("|") { _tD(it) }).append(']')
                }
                for (k in listOf("start", "end")) p[k]?.let { sb.append(' ').append(k).append('=').append(_tD(it)) }
            }
            "canvas" -> {
                val r = Layout.rect(v)
                sb.append(' ').append(_tD(r[2])).append('x').append(_tD(r[3]))
                val ctx = v.owner?.let { UniCanvasRegistry.find(it.page, _tD(p["id"])) }
                if (ctx != null) sb.append(" drawn=").append(ctx.ops.size).append(" ops").append(
                    ctx.ops.filter { it.startsWith("drawImage(") }.map { it.removePrefix("drawImage(").substringBefore(',') }.distinct().joinToString("") { " image=$it" })
            }
            "camera" -> {
                for (k in listOf("device-position", "flash", "mode")) p[k]?.let { sb.append(' ').append(k).append('=').append(_tD(it)) }
                val on = p.filter { (k, h) -> h != null && k.startsWith("on") }.keys.map { it.substring(2).lowercase() }
                if (on.isNotEmpty()) sb.append(" handlers=").append(on.joinToString(","))
            }
        }
        if (isTrue(p["disabled"])) sb.append(" disabled")
        val n = if (withNumber) numbered.indexOfFirst { it === v } else -1
        if (n >= 0) sb.append(" [").append(n + 1).append(']')
        return sb.toString()
    }
}
