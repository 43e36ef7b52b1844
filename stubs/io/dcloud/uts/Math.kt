// Stands in for the UTS runtime's Math object (io.dcloud.uts.Math): JS Math on Numbers.
package io.dcloud.uts

object Math {
    val PI: Number = kotlin.math.PI

    fun floor(x: Number): Number = UTSJs.num(kotlin.math.floor(x.toDouble()))

    /** JS rounding: to the nearest integer, halves toward +Infinity (2.5 → 3, -2.5 → -2). */
    fun round(x: Number): Number {
        val d = x.toDouble()
        val f = kotlin.math.floor(d)
        // An input of -0.4 yields Int 0 through num, where JS Math.round gives -0.
        return UTSJs.num(if (d - f >= 0.5) f + 1 else f)
    }

    fun sqrt(x: Number): Number = UTSJs.num(kotlin.math.sqrt(x.toDouble()))
    fun sin(x: Number): Number = UTSJs.num(kotlin.math.sin(x.toDouble()))
    fun cos(x: Number): Number = UTSJs.num(kotlin.math.cos(x.toDouble()))
    fun abs(x: Number): Number = UTSJs.num(kotlin.math.abs(x.toDouble()))
    fun random(): Number = kotlin.random.Random.nextDouble()
    fun atan2(y: Number, x: Number): Number = UTSJs.num(kotlin.math.atan2(y.toDouble(), x.toDouble()))

    fun max(vararg values: Number): Number {
        var r = Double.NEGATIVE_INFINITY
        for (v in values) {
            val d = v.toDouble()
            if (d.isNaN()) return Double.NaN
            if (d > r) r = d
        }
        return UTSJs.num(r)
    }

    fun min(vararg values: Number): Number {
        var r = Double.POSITIVE_INFINITY
        for (v in values) {
            val d = v.toDouble()
            if (d.isNaN()) return Double.NaN
            if (d < r) r = d
        }
        return UTSJs.num(r)
    }
}
