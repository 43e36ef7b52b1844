// Stands in for the UTS runtime's string helpers and RegExp (io.dcloud.uts): JS String methods, UTSRegExp, URI coding.
package io.dcloud.uts

import kotlin.text.indexOf as ktIndexOf
import kotlin.text.split as ktSplit

/** JS RegExp; flags g (global), i, m, s, y. `test` with g or y starts at and moves [lastIndex], as in JS. */
open class UTSRegExp(pattern: String, flags: String) {
    val global: Boolean = flags.contains('g')
    private val sticky = flags.contains('y')
    var lastIndex: Number = 0
    internal val regex: Regex = Regex(pattern, buildSet {
        if (flags.contains('i')) add(RegexOption.IGNORE_CASE)
        if (flags.contains('m')) add(RegexOption.MULTILINE)
        if (flags.contains('s')) add(RegexOption.DOT_MATCHES_ALL)
    })

    fun test(str: String): Boolean {
        if (!global && !sticky) return regex.containsMatchIn(str)
        val from = lastIndex.toInt()
        val m = if (from in 0..str.length) regex.find(str, from) else null
        if (m == null || (sticky && m.range.first != from)) {
            lastIndex = 0
            return false
        }
        lastIndex = m.range.last + 1
        return true
    }
}

fun String.split(separator: String): UTSArray<String> =
    if (separator.isEmpty()) UTSArray(this.map { it.toString() }) else UTSArray(this.ktSplit(separator))

fun String.toUpperCase(): String = this.uppercase()

fun String.toLowerCase(): String = this.lowercase()

fun String.indexOf(searchString: String, position: Number? = null): Number =
    this.ktIndexOf(searchString, clampIndex(position ?: 0, length))

/** JS substring: indexes clamped to 0..length (NaN as 0), swapped when start > end; never throws. */
fun String.substring(start: Number, end: Number? = null): String {
    val a = clampIndex(start, length)
    val b = if (end == null) length else clampIndex(end, length)
    return this.subSequence(minOf(a, b), maxOf(a, b)).toString()
}

fun String.padStart(targetLength: Number, padString: String): String {
    val missing = targetLength.toInt() - length
    if (missing <= 0 || padString.isEmpty()) return this
    return padString.repeat(missing / padString.length + 1).subSequence(0, missing).toString() + this
}

/** The UTF-16 code unit at index, or null when out of range. */
fun String.charCodeAt(index: Number): Number? {
    val d = index.toDouble()
    return if (d >= 0 && d < length) this[d.toInt()].code else null
}

/** JS replace with a RegExp: all matches with the g flag, else the first; `$&`, `$1`…, `$$` in the replacement. */
fun String.replace(regexp: UTSRegExp, replacement: String): String {
    val r = StringBuilder()
    var i = 0
    while (i < replacement.length) {
        val c = replacement[i]
        val next = replacement.getOrNull(i + 1)
        when {
            c == '$' && next == '$' -> { r.append("\\$"); i++ }
            c == '$' && next == '&' -> { r.append("\$0"); i++ }
            c == '$' && next != null && next.isDigit() -> r.append('$')
            c == '$' || c == '\\' -> r.append('\\').append(c)
            else -> r.append(c)
        }
        i++
    }
    return if (regexp.global) regexp.regex.replace(this, r.toString()) else regexp.regex.replaceFirst(this, r.toString())
}

private const val uriUnreserved = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_.!~*'()"

/** JS encodeURIComponent: UTF-8 percent-encoding of all but the unreserved marks; null for a lone surrogate. */
fun encodeURIComponent(str: String): String? {
    val sb = StringBuilder()
    var i = 0
    while (i < str.length) {
        val c = str[i]
        if (uriUnreserved.ktIndexOf(c) >= 0) {
            sb.append(c)
            i++
            continue
        }
        val cp = str.codePointAt(i)
        if (Character.isSurrogate(c) && Character.charCount(cp) == 1) return null
        for (b in String(Character.toChars(cp)).toByteArray(Charsets.UTF_8)) sb.append('%').append(String.format("%02X", b.toInt() and 0xff))
        i += Character.charCount(cp)
    }
    return sb.toString()
}

/** JS decodeURIComponent: %XX sequences as UTF-8; null when malformed. */
fun decodeURIComponent(str: String): String? {
    val out = StringBuilder()
    val bytes = java.io.ByteArrayOutputStream()
    var i = 0
    while (i < str.length) {
        if (str[i] != '%') {
            out.append(str[i++])
            continue
        }
        bytes.reset()
        while (i < str.length && str[i] == '%') {
            if (i + 3 > str.length) return null
            val hi = Character.digit(str[i + 1], 16)
            val lo = Character.digit(str[i + 2], 16)
            if (hi < 0 || lo < 0) return null
            bytes.write(hi * 16 + lo)
            i += 3
        }
        val decoder = Charsets.UTF_8.newDecoder()
        out.append(try { decoder.decode(java.nio.ByteBuffer.wrap(bytes.toByteArray())) } catch (_: java.nio.charset.CharacterCodingException) { return null })
    }
    return out.toString()
}

private fun clampIndex(n: Number, length: Int): Int {
    val d = n.toDouble()
    return if (d.isNaN() || d <= 0) 0 else if (d >= length) length else d.toInt()
}
