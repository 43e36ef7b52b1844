// Stands in for the UTS runtime's JSON object types (io.dcloud.uts): UTSJSONObject, UTSObject, JsonNotNull, _uO.
package io.dcloud.uts

/** A JS object with ordered String keys (what `_uO` and `JSON.parse` give). */
open class UTSJSONObject : LinkedHashMap<String, Any?>() {
    /** A Number key is looked up as its JS string ("1" for 1 or 1.0). */
    operator fun get(key: Number): Any? = get(UTSJs.numberToString(key))

    operator fun set(key: String, value: Any?) {
        put(key, value)
    }

    override fun toString(): String = JSON.stringify(this)
}

fun _uO(vararg pairs: Pair<String, Any?>): UTSJSONObject {
    val obj = UTSJSONObject()
    for ((k, v) in pairs) obj.put(k, v)
    return obj
}

/** Base of the app's plain data classes; `JSON.stringify` writes their public properties. */
open class UTSObject()

/** Marks a property that must not be null in JSON. */
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonNotNull
