// Stands in for the UTS runtime's Map (io.dcloud.uts.Map): an insertion-ordered JS Map that is a Kotlin MutableMap.
package io.dcloud.uts

import kotlin.reflect.KProperty

/**
 * Every read of app code goes through [get] and every write through [put]: `map[key]`, `map[key] = v`
 * and `by map` delegated properties (the members below). A host that keeps computed values or
 * watches writes (the page host's `$data`/`$props`) subclasses this class and overrides those two.
 * `putAll` and the constructor's copy do not go through [put].
 */
open class Map<K, V> : LinkedHashMap<K, V> {
    constructor() : super()
    constructor(from: kotlin.collections.Map<out K, V>) : super(from)

    @Suppress("UNCHECKED_CAST")
    operator fun <T> getValue(thisRef: Any?, property: KProperty<*>): T = get(property.name as K) as T

    @Suppress("UNCHECKED_CAST")
    operator fun <T> setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        put(property.name as K, value as V)
    }
}

fun <K, V> _uM(vararg pairs: Pair<K, V>): Map<K, V> {
    val map = Map<K, V>()
    for ((k, v) in pairs) map.put(k, v)
    return map
}
