// Stands in for uni-app x Vue components: VueComponent, instances, descriptors, the app object, lifecycle, setup context.
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.framework.UniPages
import io.dcloud.uniapp.runtime.UniNativeApp
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

open class GenericComponentInstance

/** One live component (or page, or the app): its state, hooks, watchers, children and last rendered tree. */
class ComponentInternalInstance internal constructor(
    val options: VueComponentOptions?,
    val parent: ComponentInternalInstance?
) : GenericComponentInstance() {
    val renderCache: Any = ArrayList<Any?>()
    var proxy: VueComponent? = null
    val data = ReactiveMap()
    val props = ReactiveMap()
    val exposed = Map<String, Any?>()
    val slots = Map<String, Any?>()
    val refs = Map<String, Any?>()
    /** Props as the parent gave them (camelCase keys, listeners included). */
    var vnodeProps: kotlin.collections.Map<String, Any?> = emptyMap()
    /** What falls through to the root element: class, style, id, undeclared attributes and listeners. */
    var attrs: kotlin.collections.Map<String, Any?> = emptyMap()
    val propDefaults = HashMap<String, Any?>()
    val hooks = HashMap<String, MutableList<Any>>()
    val watchers = ArrayList<VueWatcher>()
    val effects = ArrayList<VueEffect>()
    var setupRender: Any? = null
    var subTree: VNode? = null
    var children = LinkedHashMap<String, ComponentInternalInstance>()
    var ready = false
    var isMounted = false
    var isUnmounted = false

    /** Calls the parent's `on<Event>` handler with the arguments. */
    fun emit(event: String, vararg args: Any?) {
        val camel = VueMount.camelize(event)
        val handler = vnodeProps["on" + camel.replaceFirstChar { it.uppercaseChar() }] ?: vnodeProps["on" + event.replaceFirstChar { it.uppercaseChar() }]
        if (handler != null) VueScheduler.guard("emit $event") { VueScheduler.call(handler, *args) }
    }

    fun addHook(name: String, hook: Any) {
        hooks.getOrPut(name) { ArrayList() }.add(hook)
    }

    fun callHook(name: String, vararg args: Any?) {
        for (h in hooks[name]?.toList() ?: return) VueScheduler.guard(name) { VueScheduler.call(h, *args) }
    }

    fun watch(source: () -> Any?, callback: Function<*>, options: WatchOptions?) {
        val w = VueWatcher(source, callback, options?.immediate == true)
        watchers.add(w)
        if (ready) w.start()
    }

    /** The page this instance belongs to (itself for a page). */
    val page: ComponentInternalInstance
        get() {
            var p = this
            while (p.parent != null && p.options?.type != "page") p = p.parent!!
            return p
        }
}

open class VueComponent(__ins: GenericComponentInstance) {
    val `$`: ComponentInternalInstance = __ins as ComponentInternalInstance

    init {
        `$`.proxy = this
    }

    val `$data`: Map<String, Any?> = `$`.data
    val `$props`: Map<String, Any?> = `$`.props
    val `$exposed`: Map<String, Any?> = `$`.exposed
    val `$slots`: Map<String, Any?> = `$`.slots
    val `$refs`: Map<String, Any?> = `$`.refs

    open fun data(): kotlin.collections.Map<String, Any?> = Map()

    /** Components with a composition `setup` render through the function it returned. */
    open fun `$render`(): Any? = VueScheduler.call(`$`.setupRender)

    fun `$emit`(event: String, vararg args: Any?) {
        `$`.emit(event, *args)
    }

    fun `$watch`(source: () -> Any?, callback: Function<*>, options: WatchOptions? = null) {
        `$`.watch(source, callback, options)
    }

    /** A public method of the component, else an exposed function, else a function-valued property. */
    fun `$callMethod`(methodName: String, vararg args: Any?): Any? {
        try {
            val m = javaClass.methods.firstOrNull { it.name == methodName && it.parameterCount == args.size }
            if (m != null) return m.invoke(this, *args)
            val exposed = unref(`$exposed`[methodName])
            if (exposed != null) return VueScheduler.call(exposed, *args)
            val getter = javaClass.methods.firstOrNull { it.name == "get" + methodName.replaceFirstChar { c -> c.uppercaseChar() } && it.parameterCount == 0 }
            if (getter != null) return VueScheduler.call(getter.invoke(this), *args)
        } catch (e: java.lang.reflect.InvocationTargetException) {
            throw e.targetException
        }
        throw IllegalArgumentException("\$callMethod: no method $methodName")
    }
}

class VueComponentOptions(
    val type: String,
    name: String,
    val inheritAttrs: Boolean,
    inject: kotlin.collections.Map<String, kotlin.collections.Map<String, Any?>>,
    val props: kotlin.collections.Map<String, kotlin.collections.Map<String, Any?>>,
    propsNeedCastKeys: UTSArray<String>,
    val emits: kotlin.collections.Map<String, Any?>,
    val components: kotlin.collections.Map<String, CreateVueComponent>,
    val styles: kotlin.collections.Map<String, kotlin.collections.Map<String, kotlin.collections.Map<String, Any?>>>
)

/** A registered page or component: its class, options and factory; or the string form naming a page by path. */
class CreateVueComponent {
    private val clazz0: Class<*>?
    private val optionsFn: (() -> VueComponentOptions)?
    private val factoryFn: ((ComponentInternalInstance, String) -> VueComponent)?
    private val path: String?
    private var cached: VueComponentOptions? = null

    constructor(clazz: Class<*>, options: () -> VueComponentOptions, factory: (ComponentInternalInstance, String) -> VueComponent) {
        clazz0 = clazz
        optionsFn = options
        factoryFn = factory
        path = null
    }

    constructor(p1: String, p2: Map<String, Any?>, p3: String, p4: Map<String, Any?>, p5: String, p6: Map<String, Any?>, p7: String? = null) {
        clazz0 = null
        optionsFn = null
        factoryFn = null
        path = p2["path"] as String?
    }

    /** The page/component class; for the string form "pages/device/cup-ai-water" gives `<app package>.GenPagesDeviceCupAiWater`. */
    val componentClass: Class<*>
        get() = clazz0 ?: Class.forName((VueMount.appPackage ?: "uni.UNI2E48607") + ".Gen" +
            path!!.split('/', '-').filter { it.isNotEmpty() }.joinToString("") { s -> s.replaceFirstChar { it.uppercaseChar() } })

    val options: VueComponentOptions
        get() = cached ?: (optionsFn?.invoke() ?: VueMount.optionsFromCompanion(componentClass, if (path != null) "page" else "component")).also { cached = it }

    fun create(instance: ComponentInternalInstance, renderer: String): VueComponent {
        if (factoryFn != null) return factoryFn.invoke(instance, renderer)
        val ctor = componentClass.constructors.first { it.parameterCount == 2 || it.parameterCount == 1 }
        try {
            return (if (ctor.parameterCount == 2) ctor.newInstance(instance, renderer) else ctor.newInstance(instance)) as VueComponent
        } catch (e: java.lang.reflect.InvocationTargetException) {
            throw e.targetException
        }
    }
}

class CreateVueAppComponent(clazz: Class<*>, val options: () -> VueComponentOptions, val factory: (ComponentInternalInstance) -> VueComponent)

class VueApp(val component: CreateVueAppComponent) {
    /** Creates the app instance, runs onLaunch and onAppShow, then opens the entry page. */
    fun mount(app: UniNativeApp, uniApp: Any) {
        if (VueMount.appPackage == null) {
            val caller = Throwable().stackTrace.firstOrNull { c -> listOf("io.dcloud.", "java.", "jdk.", "kotlin.").none { c.className.startsWith(it) } }
            if (caller != null) VueMount.appPackage = caller.className.substringBeforeLast('.', "")
        }
        UniPages.launch(this, app, uniApp)
    }
}

fun createSSRApp(component: CreateVueAppComponent): VueApp = VueApp(component)

/** Styles are kept per component already; nothing to switch on. */
fun enableStyleIsolation() {
}

class SetupContext(val expose: (Map<String, Any?>) -> Unit)

fun getCurrentInstance(): ComponentInternalInstance? = VueMount.currentInstance

private fun hookTarget(target: GenericComponentInstance?): ComponentInternalInstance =
    (target ?: VueMount.currentInstance) as ComponentInternalInstance

fun onCreated(hook: () -> Unit, target: GenericComponentInstance? = null) = hookTarget(target).addHook("created", hook)

fun onMounted(hook: () -> Unit, target: GenericComponentInstance? = null) = hookTarget(target).addHook("mounted", hook)

fun onUnmounted(hook: () -> Unit, target: GenericComponentInstance? = null) = hookTarget(target).addHook("unmounted", hook)
