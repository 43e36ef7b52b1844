// Stands in for the UTS runtime's console and UTSAndroid objects (io.dcloud.uts): one stdout line per call; JS typeof; the app Context.
package io.dcloud.uts

import android.content.Context

object console {
    fun log(vararg args: Any?) = print("log", args)
    fun warn(vararg args: Any?) = print("warn", args)
    fun error(vararg args: Any?) = print("error", args)

    private fun print(level: String, args: Array<out Any?>) {
        System.out.println("[" + level + "] " + args.joinToString(" ") { text(it) })
    }

    /** JS string form; arrays, maps and data objects as JSON. */
    private fun text(v: Any?): String {
        val json = v is kotlin.collections.Map<*, *> || v is Collection<*> || v is Array<*> || v is UTSObject ||
            (v != null && generateSequence(v.javaClass as Class<*>) { it.superclass }.any { it.simpleName == "UTSReactiveObject" })
        if (!json) return UTSJs.str(v)
        return try {
            JSON.stringify(v)
        } catch (e: Throwable) {
            v.toString()
        }
    }
}

object UTSAndroid {
    /** JS typeof: "string", "number", "boolean", "function", else "object" (null included). */
    fun `typeof`(value: Any?): String = when (value) {
        is String, is Char -> "string"
        is Number -> "number"
        is Boolean -> "boolean"
        is Function<*> -> "function"
        else -> "object"
    }

    /** The running Application (under Robolectric, its test Application). */
    fun getAppContext(): Context? = android.app.ActivityThread.currentApplication()
}
