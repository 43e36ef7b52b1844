// Stands in for the uni-app x Vue renderer: vnodes, render/style helpers, mounting of child components (no layout).
package io.dcloud.uniapp.vue

import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.console
import uts.sdk.modules.DCloudUniCamera.CameraContext
import uts.sdk.modules.DCloudUniCamera.UniCameraErrorEvent
import uts.sdk.modules.DCloudUniCamera.UniCameraErrorEventDetail
import uts.sdk.modules.DCloudUniCamera.UniCameraInitDoneEvent
import uts.sdk.modules.DCloudUniCamera.UniCameraInitDoneEventDetail

/** An element ("view", "text" …, built-ins "picker"/"camera"), a component, a fragment, a text or a comment. */
class VNode(val type: Any, var props: kotlin.collections.Map<String, Any?>?, val children: Any?, val owner: ComponentInternalInstance?) {
    /** Children after the last render (texts as "#text" nodes). */
    var kids: List<VNode> = emptyList()
    var parent: VNode? = null
    var component: ComponentInternalInstance? = null
    var text: String? = null
    val tag: String? get() = (type as? String)?.takeIf { !it.startsWith("#") }
    val key: Any? get() = props?.get("key")

    companion object {
        const val FRAGMENT = "#fragment"
        fun text(s: String) = VNode("#text", null, null, null).also { it.text = s }
    }
}

val Fragment: Any = VNode.FRAGMENT

/** A slot function together with the instance that wrote it. */
class VueSlot(val fn: () -> Any?, val owner: ComponentInternalInstance?)

/** A handler wrapped by withModifiers ("stop" ends the bubbling). */
class ModifiedHandler(val fn: Any, val modifiers: List<String>)

/**
 * patchFlag and dynamicProps are ignored here and in _cV below, whereas Vue uses them to patch
 * only the dynamic parts of a node.
 */
fun _cE(type: Any, props: kotlin.collections.Map<String, Any?>? = null, children: Any? = null, patchFlag: Number = 0, dynamicProps: UTSArray<String>? = null): VNode =
    VNode(type, props, children, VueMount.currentRendering)

fun _cV(type: Any, props: kotlin.collections.Map<String, Any?>? = null, children: Any? = null, patchFlag: Number = 0, dynamicProps: UTSArray<String>? = null): VNode =
    VNode(type, props, children, VueMount.currentRendering)

/**
 * asBlock is ignored, whereas Vue opens a block for the comment node when it is true.
 */
fun _cC(text: String, asBlock: Boolean = false): VNode = VNode("#comment", null, text, VueMount.currentRendering)

fun renderSlot(slots: Map<String, Any?>, name: String): VNode {
    val slot = slots[name]
    return VNode(VNode.FRAGMENT, null, if (slot != null) VueMount.runSlot(slot) else null, VueMount.currentRendering)
}

fun withSlotCtx(fn: () -> UTSArray<Any>): Any = VueSlot(fn, VueMount.currentRendering)

fun withModifiers(fn: Any, modifiers: UTSArray<String>): Any = ModifiedHandler(fn, modifiers.toList())

object RenderHelpers {
    fun <T> renderList(source: UTSArray<T>, renderItem: (T, Number, Number, Any?) -> Any): UTSArray<Any> {
        val out = UTSArray<Any>()
        for (i in 0 until source.size) out.add(renderItem(source[i], i, i, null))
        return out
    }
}

/** Built-ins "picker" and "camera" render as elements; other names come from the components the instance registered. */
fun resolveComponent(name: String): Any {
    if (name == "picker" || name == "camera") return name
    var inst = VueMount.currentRendering
    while (inst != null) {
        val comps = inst.options?.components
        if (comps != null) for ((k, c) in comps) if (k == name || VueMount.hyphenate(k) == name || VueMount.pascal(name) == k) return c
        inst = inst.parent
    }
    console.warn("Failed to resolve component: " + name)
    return name
}

fun resolveEasyComponent(name: String, component: CreateVueComponent): Any = component

fun <V> _nCS(styles: UTSArray<kotlin.collections.Map<String, kotlin.collections.Map<String, kotlin.collections.Map<String, V>>>>): Map<String, Map<String, Map<String, V>>> {
    val out = Map<String, Map<String, Map<String, V>>>()
    for (sheet in styles) for ((cls, selectors) in sheet) {
        val target = out.getOrPut(cls) { Map() }
        for ((sel, decls) in selectors) target.getOrPut(sel) { Map() }.putAll(decls)
    }
    return out
}

fun <V> _pS(style: kotlin.collections.Map<String, V>): Map<String, Map<String, V>> {
    val out = Map<String, Map<String, V>>()
    out.put("", Map(style))
    return out
}

fun _nP(props: kotlin.collections.Map<String, Any?>): Map<String, Map<String, Any?>> {
    val out = Map<String, Map<String, Any?>>()
    for ((k, v) in props) {
        val decl = Map<String, Any?>()
        if (v is kotlin.collections.Map<*, *>) for ((dk, dv) in v) decl.put(dk.toString(), dv) else decl.put("type", v)
        out.put(k, decl)
    }
    return out
}

/** Creates, renders and unmounts component instances. */
object VueMount {
    /** The instance being created (constructor and setup run under it). */
    var currentInstance: ComponentInternalInstance? = null
    /** The instance whose render function runs. */
    var currentRendering: ComponentInternalInstance? = null
    /** Package of the app's classes (that of the class holding main), for pages named by path. */
    var appPackage: String? = null
    private val pendingMounted = ArrayList<ComponentInternalInstance>()
    private var depth = 0
    /** A <camera> element on screen (its latest vnode), and those each instance rendered last, by tree path. */
    private class LiveCamera(var node: VNode)
    private val cameras = HashMap<ComponentInternalInstance, kotlin.collections.Map<String, LiveCamera>>()

    fun camelize(s: String): String = s.replace(Regex("-(\\w)")) { it.groupValues[1].uppercase() }
    fun pascal(s: String): String = camelize(s).replaceFirstChar { it.uppercaseChar() }
    fun hyphenate(s: String): String = s.replace(Regex("\\B([A-Z])"), "-$1").lowercase()

    fun companionValue(clazz: Class<*>, name: String): Any? = try {
        val companion = clazz.getField("Companion").get(null)
        companion.javaClass.getMethod("get" + name.replaceFirstChar { it.uppercaseChar() }).invoke(companion)
    } catch (e: Exception) {
        null
    }

    @Suppress("UNCHECKED_CAST")
    fun optionsFromCompanion(clazz: Class<*>, type: String): VueComponentOptions {
        fun <T> get(name: String, dflt: T): T = (companionValue(clazz, name) as T?) ?: dflt
        return VueComponentOptions(type, get("name", ""), get("inheritAttrs", true), get("inject", Map()), get("props", Map()),
            get("propsNeedCastKeys", UTSArray()), get("emits", Map()), get("components", Map()), get("styles", Map()))
    }

    /** A new instance of a page/component (or the app): constructor, setup, data, watchers, onCreated. */
    fun create(descriptor: Any, parent: ComponentInternalInstance?, vnode: VNode?, renderer: String = ""): ComponentInternalInstance {
        val options = when (descriptor) {
            is CreateVueComponent -> descriptor.options
            is CreateVueAppComponent -> descriptor.options()
            else -> null
        }
        val inst = ComponentInternalInstance(options, parent)
        applyVNode(inst, vnode, true)
        val prev = currentInstance
        currentInstance = inst
        try {
            val proxy = when (descriptor) {
                is CreateVueComponent -> descriptor.create(inst, renderer)
                is CreateVueAppComponent -> descriptor.factory(inst)
                else -> throw IllegalArgumentException("not a component: $descriptor")
            }
            val setup = if (descriptor is CreateVueComponent) companionValue(descriptor.componentClass, "setup") else null
            if (setup != null) inst.setupRender = VueScheduler.call(setup, proxy, SetupContext { inst.exposed.putAll(it) })
            for ((k, v) in proxy.data()) inst.data.init(k, v)
            inst.ready = true
            for (w in inst.watchers.toList()) w.start()
            inst.callHook("created")
        } finally {
            currentInstance = prev
        }
        return inst
    }

    /** Props from the parent's vnode (declared ones with their defaults), listeners, fallthrough attrs and slots. */
    fun applyVNode(inst: ComponentInternalInstance, vnode: VNode?, initial: Boolean) {
        val given = LinkedHashMap<String, Any?>()
        vnode?.props?.forEach { (k, v) -> if (k != "key" && k != "ref") given[if (k.startsWith("on")) k else camelize(k)] = v }
        val declared = inst.options?.props ?: emptyMap()
        for ((name, decl) in declared) {
            // An absent Boolean prop becomes false as in Vue, but a given value is kept as it
            // stands: an empty string is not cast to true, and propsNeedCastKeys is never read.
            val value = if (given.containsKey(name)) given[name] else {
                if (!inst.propDefaults.containsKey(name)) {
                    var d = decl["default"]
                    if (d == null && decl["type"] == "Boolean") d = false
                    // A default is called only when it takes no parameter, and it is called with
                    // no arguments; Vue calls a default factory with the raw props, so a default
                    // that takes a parameter stays a function here.
                    if (d is Function0<*> && decl["type"] != "Function") d = d()
                    inst.propDefaults[name] = d
                }
                inst.propDefaults[name]
            }
            if (initial) inst.props.init(name, value) else inst.props.put(name, value)
        }
        val emits = inst.options?.emits ?: emptyMap()
        inst.vnodeProps = given
        inst.attrs = given.filterKeys { k ->
            k !in declared && !(k.length > 2 && k.startsWith("on") && k[2].isUpperCase() && emits.keys.any { pascal(it) == k.substring(2) })
        }
        inst.slots.clear()
        val slots = vnode?.children
        if (slots is kotlin.collections.Map<*, *>) for ((k, v) in slots) if (k != "_") inst.slots.put(k.toString(), v)
    }

    /** Runs a slot function with its writer as the rendering instance. */
    fun runSlot(slot: Any): Any? {
        if (slot !is VueSlot) return VueScheduler.call(slot)
        val prev = currentRendering
        currentRendering = slot.owner ?: prev
        try {
            return slot.fn()
        } finally {
            currentRendering = prev
        }
    }

    /** Renders the instance again; children are matched to the previous ones by position/key and type. */
    fun render(inst: ComponentInternalInstance) {
        val proxy = inst.proxy ?: return
        if (inst.isUnmounted) return
        depth++
        val prev = currentRendering
        try {
            currentRendering = inst
            // The new tree is kept only as vnodes and child instances; no native views are
            // created, patched or laid out, unlike the uni-app x renderer.
            val root = toVNode(proxy.`$render`())
            fallthrough(inst, root)
            inst.refs.clear()
            val old = inst.children
            val next = LinkedHashMap<String, ComponentInternalInstance>()
            walk(inst, root, null, "r", old, next)
            inst.subTree = root
            inst.children = next
            for ((k, c) in old) if (next[k] !== c) unmount(c)
            syncCameras(inst, LinkedHashMap<String, VNode>().also { findCameras(root, "r", it) })
        } finally {
            currentRendering = prev
            depth--
        }
        if (depth == 0) {
            while (pendingMounted.isNotEmpty()) {
                val c = pendingMounted.removeAt(0)
                if (c.isUnmounted || c.isMounted) continue
                c.isMounted = true
                c.callHook("mounted")
            }
        }
    }

    private fun findCameras(v: VNode, path: String, out: MutableMap<String, VNode>) {
        if (v.tag == "camera") out[path] = v
        for ((i, k) in v.kids.withIndex()) findCameras(k, path + "/" + (k.key?.let { "k$it" } ?: "i$i"), out)
    }

    /** As a phone's camera view: a new <camera> takes the lens of its device-position (and follows it) and reports initdone (error without
     *  the CAMERA permission); one gone stops the camera. */
    private fun syncCameras(inst: ComponentInternalInstance, found: kotlin.collections.Map<String, VNode>) {
        val old = cameras[inst] ?: emptyMap()
        if (old.keys.any { it !in found }) CameraContext.stop()
        val live = LinkedHashMap<String, LiveCamera>()
        for ((path, v) in found) {
            CameraContext.devicePosition = (v.props?.get("device-position") ?: "back").toString()
            val cam = old[path] ?: LiveCamera(v).also { c ->
                android.os.Handler(android.os.Looper.getMainLooper()).post {
                    if (cameras[inst]?.get(path) === c) VueScheduler.guard("camera init") {
                        val granted = io.dcloud.uts.UTSAndroid.getAppContext()?.checkSelfPermission(android.Manifest.permission.CAMERA) == android.content.pm.PackageManager.PERMISSION_GRANTED
                        CameraContext.running = granted
                        if (granted) VueScheduler.call(c.node.props?.get("onInitdone"), UniCameraInitDoneEvent(UniCameraInitDoneEventDetail(CameraContext.maxZoom)))
                        else VueScheduler.call(c.node.props?.get("onError"), UniCameraErrorEvent(UniCameraErrorEventDetail("camera:fail no camera permission", "uni-camera", null)))
                    }
                }
            }
            cam.node = v
            live[path] = cam
        }
        if (live.isEmpty()) cameras.remove(inst) else cameras[inst] = live
    }

    private fun toVNode(v: Any?): VNode = when (v) {
        is VNode -> v
        null -> VNode("#comment", null, "", null)
        else -> VNode.text(v.toString())
    }

    private fun fallthrough(inst: ComponentInternalInstance, root: VNode) {
        if (inst.attrs.isEmpty() || inst.options?.inheritAttrs == false || root.tag == null && root.type !is CreateVueComponent) return
        val merged = LinkedHashMap<String, Any?>(root.props ?: emptyMap())
        for ((k, v) in inst.attrs) {
            val cur = merged[k]
            // An on… listener in attrs replaces the root's own listener of the same name, whereas
            // Vue's mergeProps keeps both and calls each.
            merged[k] = when {
                k == "class" && cur != null -> "$cur $v"
                k == "style" && cur is kotlin.collections.Map<*, *> && v is kotlin.collections.Map<*, *> -> Map<Any?, Any?>().also { it.putAll(cur); it.putAll(v) }
                k == "style" && cur != null -> io.dcloud.uniapp.vue.shared._nS(UTSArray<Any?>().also { it.add(cur); it.add(v) })
                else -> v
            }
        }
        root.props = merged
    }

    private fun walk(inst: ComponentInternalInstance, v: VNode, parent: VNode?, path: String,
                     old: kotlin.collections.Map<String, ComponentInternalInstance>, next: MutableMap<String, ComponentInternalInstance>) {
        v.parent = parent
        val ref = v.props?.get("ref") as? String
        if (v.type is CreateVueComponent) {
            val key = path + "@" + System.identityHashCode(v.type)
            var child = old[key]
            var fresh = false
            try {
                if (child != null && !child.isUnmounted) applyVNode(child, v, false) else {
                    child = create(v.type, inst, v)
                    fresh = true
                }
            } catch (e: Throwable) {
                VueScheduler.guard("create component") { throw e }
                return
            }
            next[key] = child!!
            v.component = child
            if (ref != null) (v.owner ?: inst).refs.put(ref, child.proxy)
            render(child)
            child.subTree?.parent = v
            if (fresh) pendingMounted.add(child)
            return
        }
        if (ref != null) (v.owner ?: inst).refs.put(ref, v)
        val kids = ArrayList<VNode>()
        flatten(if (v.children is kotlin.collections.Map<*, *>) v.children["default"]?.let { runSlot(it) } else v.children, kids)
        v.kids = kids
        for ((i, kid) in kids.withIndex()) walk(inst, kid, v, path + "/" + (kid.key?.let { "k$it" } ?: "i$i"), old, next)
    }

    private fun flatten(c: Any?, out: MutableList<VNode>) {
        when (c) {
            null -> {}
            is VNode -> out.add(c)
            is String -> out.add(VNode.text(c))
            is Collection<*> -> for (x in c) flatten(x, out)
            is VueSlot -> flatten(runSlot(c), out)
            else -> out.add(VNode.text(io.dcloud.uniapp.vue.shared._tD(c)))
        }
    }

    fun unmount(inst: ComponentInternalInstance) {
        if (inst.isUnmounted) return
        for (c in inst.children.values) unmount(c)
        inst.callHook("unmounted")
        if (cameras.remove(inst) != null) CameraContext.stop()
        inst.isUnmounted = true
        inst.watchers.clear()
        inst.effects.clear()
    }

    /** The instance and its mounted descendants. */
    fun collect(inst: ComponentInternalInstance, out: MutableList<ComponentInternalInstance>) {
        if (inst.isUnmounted) return
        out.add(inst)
        for (c in inst.children.values) collect(c, out)
    }
}
