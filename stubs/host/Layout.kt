// Stands in for the renderer's layout, as far as selector query and canvas need it: a box from the element's style.
package host

import io.dcloud.uniapp.framework.UniPages
import io.dcloud.uniapp.vue.VNode
import io.dcloud.uniapp.vue.shared._nC
import io.dcloud.uniapp.vue.shared._nS

object Layout {
    const val WINDOW_WIDTH = 375.0
    const val WINDOW_HEIGHT = 667.0

    /** Declarations from the app's and the writing component's class styles, then the inline style. */
    fun style(v: VNode): Map<String, Any?> {
        val out = LinkedHashMap<String, Any?>()
        val sheets = listOfNotNull(UniPages.app?.options?.styles, v.owner?.options?.styles)
        for (cls in _nC(v.props?.get("class")).split(' ').filter { it.isNotEmpty() })
            for (sheet in sheets) sheet[cls]?.get("")?.let { out.putAll(it) }
        (_nS(v.props?.get("style")) as? Map<*, *>)?.forEach { (k, x) -> out[k.toString()] = x }
        return out
    }

    /** A length in px: numbers are px, "Npx", "Nrpx", "N%" of base; anything else null. */
    fun length(value: Any?, base: Double): Double? {
        if (value is Number) return value.toDouble()
        val s = (value as? String)?.trim() ?: return null
        return when {
            s.endsWith("rpx") -> s.dropLast(3).toDoubleOrNull()?.times(WINDOW_WIDTH / 750)
            s.endsWith("px") -> s.dropLast(2).toDoubleOrNull()
            s.endsWith("%") -> s.dropLast(1).toDoubleOrNull()?.times(base / 100)
            else -> s.toDoubleOrNull()
        }
    }

    private fun size(v: VNode?, key: String): Double {
        if (v == null) return if (key == "width") WINDOW_WIDTH else WINDOW_HEIGHT
        if (v.tag == null) return size(v.parent, key)
        val parent = size(v.parent, key)
        return length(style(v)[key], parent) ?: parent
    }

    private fun num(d: Double): Number = if (d == Math.floor(d) && Math.abs(d) < Int.MAX_VALUE) d.toInt() else d

    /** [left, top, width, height] of the element. */
    fun rect(v: VNode): List<Number> {
        val s = style(v)
        val left = length(s["left"], size(v.parent, "width")) ?: 0.0
        val top = length(s["top"], size(v.parent, "height")) ?: 0.0
        return listOf(num(left), num(top), num(size(v, "width")), num(size(v, "height")))
    }
}
