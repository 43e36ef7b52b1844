// Stands in for uni-app x Vue reactivity: $data/$props maps, computed, ref, watchers, watchEffect, reactive data classes.
package io.dcloud.uniapp.vue

import android.os.Handler
import android.os.Looper
import io.dcloud.uts.Map
import io.dcloud.uts.console

/** A (target, key) pair read by an effect or written by app code; targets compare by identity. */
class VueDep(val target: Any, val key: String) {
    override fun equals(other: Any?) = other is VueDep && other.target === target && other.key == key
    override fun hashCode() = System.identityHashCode(target) * 31 + key.hashCode()
}

/** The `$data` and `$props` map: reads unwrap computed values and are tracked, writes that change a value trigger. */
class ReactiveMap : Map<String, Any?>() {
    override fun get(key: String): Any? {
        VueScheduler.track(this, key)
        val v = super.get(key)
        return if (v is ComputedRefImpl<*>) v.value else v
    }

    override fun put(key: String, value: Any?): Any? {
        val old = super.put(key, value)
        if (!VueScheduler.same(old, value)) VueScheduler.trigger(this, key)
        return old
    }

    /** Sets the value without triggering (initial data, default props). */
    fun init(key: String, value: Any?) {
        super.put(key, value)
    }
}

/** What `computed(...)` gives: evaluated again on every read. */
class ComputedRefImpl<T>(private val getter: () -> T) {
    val value: T get() = getter()
}

fun <T> computed(getter: () -> T): ComputedRefImpl<T> = ComputedRefImpl(getter)

class Ref<T>(initial: T) {
    private var current: T = initial
    var value: T
        get() {
            VueScheduler.track(this, "value")
            return current
        }
        set(v) {
            val old = current
            current = v
            if (!VueScheduler.same(old, v)) VueScheduler.trigger(this, "value")
        }
}

fun <T> ref(value: T): Ref<T> = Ref(value)

fun unref(ref: Any?): Any? = if (ref is Ref<*>) ref.value else ref

@Suppress("UNCHECKED_CAST")
fun setRefValue(target: Map<String, Any?>, key: String, value: Any?) {
    val cur = target[key]
    if (cur is Ref<*>) (cur as Ref<Any?>).value = value else target[key] = value
}

class WatchOptions(val deep: Boolean? = null, val immediate: Boolean? = null)

/** A `$watch`: the source is compared at each flush; the callback gets (new, old) cut to its arity. */
class VueWatcher(val source: () -> Any?, val callback: Function<*>, val immediate: Boolean) {
    var started = false
    var last: Any? = null

    fun start() {
        if (started) return
        started = true
        last = VueScheduler.guard("watch source") { source() }
        if (immediate) VueScheduler.guard("watch callback") { VueScheduler.call(callback, last, null) }
    }

    fun check() {
        if (!started) return
        val now = VueScheduler.guard("watch source") { source() }
        if (VueScheduler.same(now, last)) return
        val old = last
        last = now
        VueScheduler.guard("watch callback") { VueScheduler.call(callback, now, old) }
    }
}

/** A `watchEffect`: run again when something it read last time was written. */
class VueEffect(val fn: () -> Unit) {
    var deps = HashSet<VueDep>()

    /** Runs the effect, recording what it reads; what it writes itself is not a dependency. */
    fun run() {
        val prev = VueScheduler.activeEffect
        val prevWrites = VueScheduler.activeWrites
        val next = HashSet<VueDep>()
        val writes = HashSet<VueDep>()
        VueScheduler.activeEffect = next
        VueScheduler.activeWrites = writes
        try {
            VueScheduler.guard("watchEffect") { fn() }
        } finally {
            VueScheduler.activeEffect = prev
            VueScheduler.activeWrites = prevWrites
        }
        next.removeAll(writes)
        deps = next
    }
}

fun watchEffect(effect: () -> Unit) {
    val e = VueEffect(effect)
    VueMount.currentInstance?.effects?.add(e)
    e.run()
}

/** Tracks reads and writes, and flushes (watchers, effects, re-render of the open pages) on the main Looper. */
object VueScheduler {
    var activeEffect: HashSet<VueDep>? = null
    var activeWrites: HashSet<VueDep>? = null
    private val dirty = LinkedHashSet<VueDep>()
    private var scheduled = false
    private var flushing = false
    private var handler = Handler(Looper.getMainLooper())
    /** The live root instances (app and open pages), set by the page stack. */
    var roots: () -> List<ComponentInternalInstance> = { emptyList() }
    /** Re-renders the open pages, set by the page stack. */
    var renderRoots: () -> Unit = {}

    fun track(target: Any, key: String) {
        activeEffect?.add(VueDep(target, key))
    }

    fun trigger(target: Any, key: String) {
        activeWrites?.add(VueDep(target, key))
        dirty.add(VueDep(target, key))
        schedule()
    }

    fun schedule() {
        if (scheduled || flushing) return
        scheduled = true
        handler.post { flush() }
    }

    fun hasWork(): Boolean = dirty.isNotEmpty() || scheduled

    fun reset() {
        dirty.clear()
        scheduled = false
        handler.removeCallbacksAndMessages(null)
        handler = Handler(Looper.getMainLooper())
    }

    /** Runs effects whose reads were written, watchers whose source changed, then re-renders; repeats while writes happen. */
    fun flush() {
        scheduled = false
        if (flushing) return
        flushing = true
        try {
            var round = 0
            do {
                val changed = HashSet(dirty)
                dirty.clear()
                val live = ArrayList<ComponentInternalInstance>()
                for (r in roots()) VueMount.collect(r, live)
                for (inst in live) for (e in inst.effects.toList()) if (!inst.isUnmounted && e.deps.any { it in changed }) e.run()
                for (inst in live) for (w in inst.watchers.toList()) if (!inst.isUnmounted) w.check()
                guard("render") { renderRoots() }
            } while (dirty.isNotEmpty() && ++round < 20)
        } finally {
            flushing = false
        }
        if (dirty.isNotEmpty()) schedule()
    }

    /** JS sameness for watch/trigger: numbers by value, strings and booleans by value, objects by identity. */
    fun same(a: Any?, b: Any?): Boolean = when {
        a === b -> true
        a is Number && b is Number -> a.toDouble() == b.toDouble() || (a.toDouble().isNaN() && b.toDouble().isNaN())
        a is String && b is String -> a == b
        a is Boolean && b is Boolean -> a == b
        else -> false
    }

    /** Calls a handler of any arity 0-4 with the first arguments (missing ones null). */
    @Suppress("UNCHECKED_CAST")
    fun call(fn: Any?, vararg args: Any?): Any? {
        fun a(i: Int) = if (i < args.size) args[i] else null
        return when (fn) {
            null -> null
            is ModifiedHandler -> call(fn.fn, *args)
            is Function0<*> -> fn()
            is Function1<*, *> -> (fn as Function1<Any?, Any?>)(a(0))
            is Function2<*, *, *> -> (fn as Function2<Any?, Any?, Any?>)(a(0), a(1))
            is Function3<*, *, *, *> -> (fn as Function3<Any?, Any?, Any?, Any?>)(a(0), a(1), a(2))
            is Function4<*, *, *, *, *> -> (fn as Function4<Any?, Any?, Any?, Any?, Any?>)(a(0), a(1), a(2), a(3))
            else -> throw IllegalArgumentException("not a function: $fn")
        }
    }

    /** Runs app code called by the host; an exception is reported as the runtime would (console) and swallowed. */
    fun <T> guard(what: String, block: () -> T): T? = try {
        block()
    } catch (e: Throwable) {
        val cause = if (e is java.lang.reflect.InvocationTargetException) e.targetException else e
        console.error("Uncaught in $what:", cause.toString())
        cause.printStackTrace()
        null
    }
}

/** Base of the app's reactive data classes; the host keeps the raw objects (writes through a proxy call _tRS). */
abstract class UTSReactiveObject {
    open fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject = this
}

interface IUTSReactive<T> {
    var __v_raw: T
    var __v_isReadonly: Boolean
    var __v_isShallow: Boolean
    var __v_skip: Boolean
    fun __v_clone(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): IUTSReactive<T>
    fun __v_canSet(key: String): Boolean = !__v_isReadonly
}

/** Tracked read of a reactive object's field. */
fun <T> _tRG(target: Any, key: String, value: T, isReadonly: Boolean, isShallow: Boolean): T {
    VueScheduler.track(target, key)
    return value
}

/** A reactive object's field was written: counts as a data change. */
fun _tRS(target: Any, key: String, oldValue: Any?, newValue: Any?) {
    if (!VueScheduler.same(oldValue, newValue)) VueScheduler.trigger(target, key)
}
