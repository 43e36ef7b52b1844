// Stands in for the UTS runtime's array (io.dcloud.uts.UTSArray): a JS array that is also a java.util.ArrayList.
package io.dcloud.uts

open class UTSArray<T> : ArrayList<T> {
    constructor() : super()
    constructor(items: Collection<T>) : super(items)

    val length: Number
        get() = size

    /** JS index read: out of range gives null (undefined). */
    @Suppress("UNCHECKED_CAST")
    operator fun get(index: Number): T {
        val i = index.toDouble()
        return if (i >= 0 && i < size && i == kotlin.math.floor(i)) super.get(i.toInt()) else null as T
    }

    /** JS index write: past the end grows the array with nulls. */
    @Suppress("UNCHECKED_CAST")
    operator fun set(index: Number, value: T) {
        val i = index.toInt()
        if (i < 0) return
        while (size <= i) add(null as T)
        super.set(i, value)
    }

    fun push(vararg items: T): Number {
        addAll(items)
        return size
    }

    fun unshift(vararg items: T): Number {
        addAll(0, items.asList())
        return size
    }

    /** JS splice: negative start counts from the end; returns the removed items. */
    fun splice(start: Number, deleteCount: Number? = null, vararg items: T): UTSArray<T> {
        val s = start.toInt().let { if (it < 0) maxOf(size + it, 0) else minOf(it, size) }
        val n = (deleteCount?.toInt() ?: (size - s)).coerceIn(0, size - s)
        val view = subList(s, s + n)
        val removed = UTSArray<T>(view)
        view.clear()
        addAll(s, items.asList())
        return removed
    }

    fun join(separator: String = ","): String = joinToString(separator) { if (it == null) "" else UTSJs.str(it) }

    override fun toString(): String = join(",")
}

fun <T> _uA(vararg elements: T): UTSArray<T> = UTSArray(elements.asList())

fun <T> utsArrayOf(vararg elements: T): UTSArray<T> = UTSArray(elements.asList())
