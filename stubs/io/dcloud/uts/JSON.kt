// Stands in for the UTS runtime's JSON object (io.dcloud.uts.JSON): JS JSON.parse/JSON.stringify, parsing with Gson.
package io.dcloud.uts

import com.google.gson.Strictness
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import java.io.StringReader
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import java.util.IdentityHashMap

object JSON {
    /** Platform objects (not JS values) are written as their string form instead of their fields. */
    private val platformClass = Regex("^(java|javax|android|kotlin|com\\.google)\\.")

    /** Objects become UTSJSONObject, arrays UTSArray<Any?>, numbers Int when integral else Double. Throws on malformed text. */
    fun parse(text: String): Any? {
        val reader = JsonReader(StringReader(text))
        reader.setStrictness(Strictness.STRICT)
        val value = read(reader)
        if (reader.peek() != JsonToken.END_DOCUMENT) throw IllegalArgumentException("JSON.parse: unexpected text after the value")
        return value
    }

    private fun read(r: JsonReader): Any? = when (r.peek()) {
        JsonToken.BEGIN_OBJECT -> {
            val obj = UTSJSONObject()
            r.beginObject()
            while (r.hasNext()) {
                val key = r.nextName()
                obj.put(key, read(r))
            }
            r.endObject()
            obj
        }
        JsonToken.BEGIN_ARRAY -> {
            val arr = UTSArray<Any?>()
            r.beginArray()
            while (r.hasNext()) arr.add(read(r))
            r.endArray()
            arr
        }
        JsonToken.STRING -> r.nextString()
        // Negative zero comes back as Int 0 through num, where JS JSON.parse keeps -0.
        JsonToken.NUMBER -> UTSJs.num(r.nextString().toDouble())
        JsonToken.BOOLEAN -> r.nextBoolean()
        JsonToken.NULL -> {
            r.nextNull()
            null
        }
        else -> throw IllegalArgumentException("JSON.parse: unexpected " + r.peek())
    }

    /**
     * JS JSON.stringify: maps (read through their get), UTSJSONObject, arrays and collections, strings,
     * numbers JS-style (non-finite as null), booleans; other objects by their public properties.
     * Functions are left out of objects; a cycle throws.
     */
    fun stringify(value: Any?): String {
        val sb = StringBuilder()
        write(sb, value, IdentityHashMap())
        return sb.toString()
    }

    private fun write(sb: StringBuilder, v: Any?, seen: IdentityHashMap<Any, Boolean>) {
        when (v) {
            // At the top level a function gives "null" here, where JS JSON.stringify returns
            // undefined; an invalid Date throws from toISOString, where JS writes null.
            null, is Function<*> -> sb.append("null")
            is String -> quote(sb, v)
            is Char -> quote(sb, v.toString())
            is Boolean -> sb.append(v)
            is Number -> {
                val d = v.toDouble()
                sb.append(if (d.isNaN() || d.isInfinite()) "null" else UTSJs.numberToString(v))
            }
            is Date -> write(sb, v.toISOString(), seen)
            is Enum<*> -> quote(sb, v.name)
            is CharSequence -> quote(sb, v.toString())
            else -> {
                if (seen.put(v, true) != null) throw IllegalArgumentException("JSON.stringify: converting circular structure")
                when {
                    v is kotlin.collections.Map<*, *> -> {
                        sb.append('{')
                        var first = true
                        for (k in v.keys.toList()) {
                            val item = v[k]
                            if (item is Function<*>) continue
                            if (!first) sb.append(',')
                            first = false
                            quote(sb, UTSJs.str(k))
                            sb.append(':')
                            write(sb, item, seen)
                        }
                        sb.append('}')
                    }
                    v is Iterable<*> || v.javaClass.isArray -> {
                        val items = if (v is Iterable<*>) v.toList() else (0 until java.lang.reflect.Array.getLength(v)).map { java.lang.reflect.Array.get(v, it) }
                        sb.append('[')
                        items.forEachIndexed { i, item ->
                            if (i > 0) sb.append(',')
                            write(sb, item, seen)
                        }
                        sb.append(']')
                    }
                    platformClass.containsMatchIn(v.javaClass.name) -> quote(sb, v.toString())
                    else -> {
                        sb.append('{')
                        var first = true
                        for ((name, item) in properties(v)) {
                            if (item is Function<*>) continue
                            if (!first) sb.append(',')
                            first = false
                            quote(sb, name)
                            sb.append(':')
                            write(sb, item, seen)
                        }
                        sb.append('}')
                    }
                }
                seen.remove(v)
            }
        }
    }

    /** Public properties in declaration order (base class first), read through their getters. */
    private fun properties(v: Any): List<Pair<String, Any?>> {
        val chain = generateSequence(v.javaClass as Class<*>) { it.superclass }
            .takeWhile { it != Any::class.java && it != UTSObject::class.java }.toList().asReversed()
        val names = LinkedHashSet<String>()
        for (c in chain) for (f in c.declaredFields) {
            val name = f.name.removeSuffix("\$delegate")
            if (!Modifier.isStatic(f.modifiers) && !f.isSynthetic && !name.startsWith("__v_") && !name.contains('$')) names.add(name)
        }
        val out = ArrayList<Pair<String, Any?>>()
        for (name in names) {
            val getter = publicMethod(v, "get" + name.replaceFirstChar { it.uppercaseChar() })
                ?: if (name.startsWith("is")) publicMethod(v, name) else null
            if (getter == null) {
                val field = try { v.javaClass.getField(name) } catch (_: NoSuchFieldException) { continue }
                out.add(name to field.get(v))
                continue
            }
            try {
                out.add(name to getter.invoke(v))
            } catch (e: InvocationTargetException) {
                // An unset lateinit property is undefined in JS terms and left out.
                if (e.cause !is UninitializedPropertyAccessException) throw e.cause ?: e
            }
        }
        return out
    }

    private fun publicMethod(v: Any, name: String) =
        try { v.javaClass.getMethod(name).takeIf { it.parameterCount == 0 } } catch (_: NoSuchMethodException) { null }

    private fun quote(sb: StringBuilder, s: String) {
        sb.append('"')
        for (c in s) {
            when (c) {
                '"' -> sb.append("\\\"")
                '\\' -> sb.append("\\\\")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                '\t' -> sb.append("\\t")
                '\b' -> sb.append("\\b")
                '\u000c' -> sb.append("\\f")
                else -> if (c < ' ') sb.append(String.format("\\u%04x", c.code)) else sb.append(c)
            }
        }
        sb.append('"')
    }
}
