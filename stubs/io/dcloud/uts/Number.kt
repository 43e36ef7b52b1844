// Stands in for the UTS runtime's number rules (io.dcloud.uts): JavaScript arithmetic on kotlin.Number,
// number formatting, parseInt/parseFloat/isNaN/numberEquals.
package io.dcloud.uts

import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.truncate

/** Shared JS value rules of this package. A Number is an Int when integral and in Int range, else a Double. */
internal object UTSJs {
    fun isIntegral(n: Number): Boolean = n is Int || n is Long || n is Short || n is Byte

    /**
     * Negative zero passes the integral test and becomes Int 0, so every result built here drops
     * the sign that JS keeps for -0.
     */
    fun num(d: Double): Number =
        if (d == floor(d) && d >= Int.MIN_VALUE && d <= Int.MAX_VALUE) d.toInt() else d

    fun num(l: Long): Number = if (l >= Int.MIN_VALUE && l <= Int.MAX_VALUE) l.toInt() else l.toDouble()

    fun toInt32(n: Number): Int {
        if (isIntegral(n)) return n.toLong().toInt()
        val d = n.toDouble()
        if (d.isNaN() || d.isInfinite()) return 0
        return (truncate(d) % 4294967296.0).toLong().toInt()
    }

    /** JS Number.prototype.toString(radix). */
    fun numberToString(n: Number, radix: Int = 10): String {
        // A radix outside 2..36 is not rejected: Long.toString falls back to base 10 for integral
        // values, where JS toString throws a RangeError.
        if (isIntegral(n)) return java.lang.Long.toString(n.toLong(), radix)
        val d = n.toDouble()
        if (d.isNaN()) return "NaN"
        if (d.isInfinite()) return if (d > 0) "Infinity" else "-Infinity"
        if (d == 0.0) return "0"
        if (radix != 10) return radixString(d, radix)
        val neg = d < 0
        val bd = BigDecimal(java.lang.Double.toString(abs(d))).stripTrailingZeros()
        val digits = bd.unscaledValue().toString()
        val k = digits.length
        val e = k - bd.scale()
        val s = when {
            e in k..21 -> digits + "0".repeat(e - k)
            e in 1..21 -> digits.substring(0, e) + "." + digits.substring(e)
            e in -5..0 -> "0." + "0".repeat(-e) + digits
            else -> {
                val exp = e - 1
                digits.substring(0, 1) + (if (k > 1) "." + digits.substring(1) else "") + "e" + (if (exp >= 0) "+" else "-") + abs(exp)
            }
        }
        return if (neg) "-$s" else s
    }

    private fun radixString(d: Double, radix: Int): String {
        val neg = d < 0
        val x = abs(d)
        val ip = floor(x)
        val sb = StringBuilder(BigDecimal(ip).toBigInteger().toString(radix))
        var frac = x - ip
        if (frac > 0) {
            sb.append('.')
            var count = 0
            while (frac > 0 && count < 52) {
                frac *= radix
                val digit = frac.toInt()
                sb.append(Character.forDigit(digit, radix))
                frac -= digit
                count++
            }
        }
        return if (neg) "-$sb" else sb.toString()
    }

    /** JS String(value): numbers JS-style, arrays joined with ",", other objects by their toString(). */
    fun str(v: Any?): String = when (v) {
        null -> "null"
        is String -> v
        is Number -> numberToString(v)
        is Boolean, is Char -> v.toString()
        is UTSArray<*> -> v.join(",")
        else -> v.toString()
    }

    fun compare(a: Number, b: Number): Int {
        if (isIntegral(a) && isIntegral(b)) return a.toLong().compareTo(b.toLong())
        val x = a.toDouble()
        val y = b.toDouble()
        // With NaN on either side the last branch uses Double.compareTo, which ranks NaN above
        // every number, so NaN > 1 holds here, while in JS every comparison with NaN is false.
        return if (x < y) -1 else if (x > y) 1 else if (x == y) 0 else x.compareTo(y)
    }

    fun equal(a: Number, b: Number): Boolean =
        if (isIntegral(a) && isIntegral(b)) a.toLong() == b.toLong() else a.toDouble() == b.toDouble()
}

private inline fun arith(a: Number, b: Number, exact: (Long, Long) -> Long, real: (Double, Double) -> Double): Number {
    if (UTSJs.isIntegral(a) && UTSJs.isIntegral(b)) {
        try {
            return UTSJs.num(exact(a.toLong(), b.toLong()))
        } catch (_: ArithmeticException) {
        }
    }
    return UTSJs.num(real(a.toDouble(), b.toDouble()))
}

operator fun Number.plus(other: Number): Number = arith(this, other, java.lang.Math::addExact) { x, y -> x + y }
operator fun Number.plus(other: String): String = UTSJs.numberToString(this) + other
operator fun Number.minus(other: Number): Number = arith(this, other, java.lang.Math::subtractExact) { x, y -> x - y }
operator fun Number.times(other: Number): Number = arith(this, other, java.lang.Math::multiplyExact) { x, y -> x * y }
operator fun Number.div(other: Number): Number = UTSJs.num(this.toDouble() / other.toDouble())
operator fun Number.rem(other: Number): Number {
    if (UTSJs.isIntegral(this) && UTSJs.isIntegral(other) && other.toLong() != 0L) return UTSJs.num(this.toLong() % other.toLong())
    return UTSJs.num(this.toDouble() % other.toDouble())
}
operator fun Number.compareTo(other: Number): Int = UTSJs.compare(this, other)
operator fun Number.inc(): Number = this + 1
operator fun Number.dec(): Number = this - 1
operator fun Number.unaryMinus(): Number = if (UTSJs.isIntegral(this)) UTSJs.num(-this.toLong()) else UTSJs.num(-this.toDouble())

infix fun Number.and(other: Number): Number = UTSJs.toInt32(this) and UTSJs.toInt32(other)
infix fun Number.or(other: Number): Number = UTSJs.toInt32(this) or UTSJs.toInt32(other)
infix fun Number.xor(other: Number): Number = UTSJs.toInt32(this) xor UTSJs.toInt32(other)
infix fun Number.shl(other: Number): Number = UTSJs.toInt32(this) shl (UTSJs.toInt32(other) and 31)
infix fun Number.shr(other: Number): Number = UTSJs.toInt32(this) shr (UTSJs.toInt32(other) and 31)
infix fun Number.ushr(other: Number): Number =
    UTSJs.num((UTSJs.toInt32(this) ushr (UTSJs.toInt32(other) and 31)).toLong() and 0xffffffffL)

/** JS Number.prototype.toFixed: exact binary value, ties away from zero. */
fun Number.toFixed(digits: Number): String {
    val d = this.toDouble()
    if (d.isNaN()) return "NaN"
    if (abs(d) >= 1e21) return UTSJs.numberToString(this)
    val bd = if (UTSJs.isIntegral(this)) BigDecimal(this.toLong()) else BigDecimal(d)
    // Digits are not range-checked: a negative count rounds to tens through setScale, so 123 with
    // -1 gives "120", where JS toFixed throws a RangeError outside 0..100.
    val s = bd.setScale(digits.toInt(), RoundingMode.HALF_UP).toPlainString()
    return if (d < 0 && !s.startsWith("-")) "-$s" else s
}

/** JS toString(radix) for Numbers; any other value gives its string form. */
fun Any?.toString(radix: Number): String = if (this is Number) UTSJs.numberToString(this, radix.toInt()) else UTSJs.str(this)

fun Any?.toString_number_nullable(radix: Number): String = this.toString(radix)

fun numberEquals(a: Number, b: Number): Boolean = UTSJs.equal(a, b)

fun isNaN(number: Number): Boolean = number.toDouble().isNaN()

/** JS parseInt: leading blanks, sign, "0x" prefix for radix 16 or none, longest digit prefix; else NaN. */
fun parseInt(string: String, radix: Number? = null): Number {
    var s = string.trimStart()
    var neg = false
    if (s.startsWith("-") || s.startsWith("+")) {
        neg = s[0] == '-'
        s = s.substring(1)
    }
    var r = radix?.let { UTSJs.toInt32(it) } ?: 0
    if ((r == 0 || r == 16) && (s.startsWith("0x") || s.startsWith("0X"))) {
        s = s.substring(2)
        r = 16
    }
    if (r == 0) r = 10
    if (r < 2 || r > 36) return Double.NaN
    var end = 0
    // Character.digit also accepts non-ASCII digits such as full-width ones, where JS parseInt
    // stops.
    while (end < s.length && Character.digit(s[end], r) >= 0) end++
    if (end == 0) return Double.NaN
    val v = BigInteger(s.substring(0, end), r).toDouble()
    return UTSJs.num(if (neg) -v else v)
}

private val floatPrefix = Regex("^[+-]?(Infinity|(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?)")

/** JS parseFloat: the longest decimal prefix, else NaN. */
fun parseFloat(string: String): Number {
    val m = floatPrefix.find(string.trimStart()) ?: return Double.NaN
    val t = m.value
    val d = if (t.endsWith("Infinity")) (if (t.startsWith("-")) Double.NEGATIVE_INFINITY else Double.POSITIVE_INFINITY) else t.toDouble()
    return UTSJs.num(d)
}
