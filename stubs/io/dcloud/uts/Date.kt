// Stands in for the UTS runtime's Date (io.dcloud.uts.Date): a JS Date in local time.
package io.dcloud.uts

import java.util.Calendar
import java.util.TimeZone

open class Date {
    /** JS time value: ms since the epoch, NaN for an invalid date. */
    private var time: Double

    constructor() {
        time = System.currentTimeMillis().toDouble()
    }

    constructor(ms: Number) {
        val d = ms.toDouble()
        time = if (d.isNaN() || kotlin.math.abs(d) > 8.64e15) Double.NaN else kotlin.math.truncate(d)
    }

    /** "2024/03/05", "2024/03/05 08:30:00" and ISO "2024-03-05T08:30:00(Z|+08:00)" (ISO date-only is UTC, as in JS). */
    constructor(text: String) {
        time = parseText(text.trim())
    }

    fun getTime(): Number = UTSJs.num(time)
    fun getFullYear(): Number = field(Calendar.YEAR)
    fun getMonth(): Number = field(Calendar.MONTH)
    fun getDate(): Number = field(Calendar.DAY_OF_MONTH)
    fun getHours(): Number = field(Calendar.HOUR_OF_DAY)
    fun getMinutes(): Number = field(Calendar.MINUTE)
    fun getSeconds(): Number = field(Calendar.SECOND)

    /** Sets the day of the month; out-of-range values roll into the neighbouring months. */
    fun setDate(date: Number): Number = setField(Calendar.DAY_OF_MONTH, date)

    /** Sets the month (0-based); -1 is December of the year before. */
    fun setMonth(month: Number): Number = setField(Calendar.MONTH, month)

    /**
     * An invalid date holds NaN, which Double.compareTo ranks above every time value, so an
     * invalid date compares greater than any valid one; in JS every comparison with an invalid
     * date is false.
     */
    operator fun compareTo(other: Date): Int = time.compareTo(other.time)

    internal fun toISOString(): String {
        if (time.isNaN()) throw IllegalArgumentException("Invalid time value")
        val c = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        c.timeInMillis = time.toLong()
        return String.format("%04d-%02d-%02dT%02d:%02d:%02d.%03dZ", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
            c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), c.get(Calendar.MILLISECOND))
    }

    /**
     * Calendar.getInstance() follows the default locale and switches to the Julian calendar before
     * the 1582 cutover, so fields can differ from JS, whose dates are proleptic Gregorian.
     */
    private fun calendar(): Calendar {
        val c = Calendar.getInstance()
        c.isLenient = true
        c.timeInMillis = time.toLong()
        return c
    }

    private fun field(f: Int): Number = if (time.isNaN()) Double.NaN else calendar().get(f)

    private fun setField(f: Int, value: Number): Number {
        val v = value.toDouble()
        if (time.isNaN() || v.isNaN() || v.isInfinite()) {
            time = Double.NaN
        } else {
            val c = calendar()
            c.set(f, v.toInt())
            time = c.timeInMillis.toDouble()
        }
        return getTime()
    }

    companion object {
        private val pattern = Regex("^(\\d{4})([/-])(\\d{1,2})\\2(\\d{1,2})(?:[ T](\\d{1,2}):(\\d{2})(?::(\\d{2})(?:\\.(\\d{1,3}))?)?)?\\s*(Z|[+-]\\d{2}:?\\d{2})?$")

        fun now(): Number = UTSJs.num(System.currentTimeMillis().toDouble())

        private fun parseText(text: String): Double {
            val m = pattern.find(text) ?: return Double.NaN
            val g = m.groupValues
            val month = g[3].toInt()
            val day = g[4].toInt()
            if (month !in 1..12 || day !in 1..31) return Double.NaN
            val zone = when {
                g[9] == "Z" -> TimeZone.getTimeZone("UTC")
                g[9].isNotEmpty() -> TimeZone.getTimeZone("GMT" + g[9].substring(0, 3) + ":" + g[9].substring(g[9].length - 2))
                g[2] == "-" && g[5].isEmpty() -> TimeZone.getTimeZone("UTC")
                else -> TimeZone.getDefault()
            }
            val c = Calendar.getInstance(zone)
            c.isLenient = true
            c.clear()
            c.set(g[1].toInt(), month - 1, day, g[5].ifEmpty { "0" }.toInt(), g[6].ifEmpty { "0" }.toInt(), g[7].ifEmpty { "0" }.toInt())
            c.set(Calendar.MILLISECOND, g[8].ifEmpty { "0" }.padEnd(3, '0').toInt())
            return c.timeInMillis.toDouble()
        }
    }
}
