// Stands in for uni-app x Vue's shared helpers: display strings, JS truthiness, style and class normalisation.
package io.dcloud.uniapp.vue.shared

import io.dcloud.uts.JSON
import io.dcloud.uts.Map
import io.dcloud.uts.toString

/** Text shown for an interpolated value: numbers JS-style, null as "", objects as JSON. */
fun _tD(value: Any?): String = when (value) {
    null -> ""
    is String -> value
    is Number, is Boolean, is Char -> value.toString(10)
    else -> try {
        JSON.stringify(value)
    } catch (e: Throwable) {
        value.toString()
    }
}

/** JS truthiness. */
fun isTrue(value: Any?): Boolean = when (value) {
    null -> false
    is Boolean -> value
    is Number -> value.toDouble().let { it != 0.0 && !it.isNaN() }
    is String -> value.isNotEmpty()
    else -> true
}

/** A style (map, CSS text, JSON object, or a list of those) as one map with camelCase keys. */
fun _nS(value: Any?): Any? {
    val out = Map<String, Any?>()
    fun add(v: Any?) {
        when (v) {
            null -> {}
            is String -> for (decl in v.split(';')) {
                val i = decl.indexOf(':')
                if (i > 0) out.put(decl.substring(0, i).trim().replace(Regex("-(\\w)")) { it.groupValues[1].uppercase() }, decl.substring(i + 1).trim())
            }
            is kotlin.collections.Map<*, *> -> for ((k, x) in v) out.put(k.toString(), x)
            is Collection<*> -> for (x in v) add(x)
            else -> {}
        }
    }
    add(value)
    return out
}

/** A class list (string, array, or map of class to condition) as one string. */
fun _nC(value: Any?): String = when (value) {
    null -> ""
    is String -> value
    is Collection<*> -> value.map { _nC(it) }.filter { it.isNotEmpty() }.joinToString(" ")
    is kotlin.collections.Map<*, *> -> value.filter { isTrue(it.value) }.keys.joinToString(" ")
    else -> value.toString()
}
