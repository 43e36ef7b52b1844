// Stands in for the uni-app x page framework: Page, page/app lifecycle, routes and config, BaseApp, the page stack.
package io.dcloud.uniapp.framework

import android.os.Handler
import android.os.Looper
import io.dcloud.uniapp.framework.extapi.NavigateToFail
import io.dcloud.uniapp.runtime.UniNativeApp
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.GenericComponentInstance
import io.dcloud.uniapp.vue.VueApp
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.VueMount
import io.dcloud.uniapp.vue.VueScheduler
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.console

open class Page(__ins: ComponentInternalInstance, __renderer: String?) : VueComponent(__ins)

/** Base of the app's GenApp. */
open class BaseApp(__ins: ComponentInternalInstance) : VueComponent(__ins)

typealias OnLoadOptions = Map<String, String?>
typealias OnLaunchOptions = Map<String, Any?>
typealias OnShowOptions = Map<String, Any?>

private fun target(t: GenericComponentInstance?) = (t ?: VueMount.currentInstance) as ComponentInternalInstance

fun onLoad(hook: (options: OnLoadOptions) -> Unit, target: GenericComponentInstance? = null) = target(target).addHook("load", hook)
fun onPageShow(hook: () -> Unit, target: GenericComponentInstance? = null) = target(target).addHook("show", hook)
fun onPageHide(hook: () -> Unit, target: GenericComponentInstance? = null) = target(target).addHook("hide", hook)
fun onReady(hook: () -> Unit, target: GenericComponentInstance? = null) = target(target).addHook("ready", hook)
fun onUnload(hook: () -> Unit, target: GenericComponentInstance? = null) = target(target).addHook("unload", hook)
fun onLaunch(hook: (options: OnLaunchOptions) -> Unit, target: GenericComponentInstance? = null) = target(target).addHook("launch", hook)
fun onAppShow(hook: (options: OnShowOptions) -> Unit, target: GenericComponentInstance? = null) = target(target).addHook("appShow", hook)
fun onAppHide(hook: () -> Unit, target: GenericComponentInstance? = null) = target(target).addHook("appHide", hook)

class UniPageMeta(val isQuit: Boolean)

class UniPageRoute(val path: String, val component: CreateVueComponent, val meta: UniPageMeta, val style: Map<String, Any?>)

val __uniRoutes: UTSArray<UniPageRoute> = UTSArray()

object __uniConfig {
    var entryPagePath: String = ""
    var globalStyle: Map<String, Any?> = Map()
    var getTabBarConfig: () -> Map<String, Any>? = { null }
    var tabBar: Map<String, Any>? = null
    var conditionUrl: String = ""
    var uniIdRouter: Map<String, Any?> = Map()
    var ready: Boolean = false

    fun reset() {
        entryPagePath = ""
        globalStyle = Map()
        getTabBarConfig = { null }
        tabBar = null
        conditionUrl = ""
        uniIdRouter = Map()
        ready = false
    }
}

fun getUniApp(): Any? = UniPages.uniApp

/** The app and its page stack: opening, covering, closing pages and the app going to the background. */
object UniPages {
    class PageEntry(val route: String, val query: OnLoadOptions, val instance: ComponentInternalInstance)

    val stack = ArrayList<PageEntry>()
    var app: ComponentInternalInstance? = null
    var uniApp: Any? = null
    var inForeground = true
    private var handler = Handler(Looper.getMainLooper())

    init {
        VueScheduler.roots = { listOfNotNull(app) + stack.map { it.instance } }
        VueScheduler.renderRoots = { for (p in stack.toList()) VueMount.render(p.instance) }
    }

    fun top(): PageEntry? = stack.lastOrNull()

    fun reset() {
        handler.removeCallbacksAndMessages(null)
        handler = Handler(Looper.getMainLooper())
        stack.clear()
        app = null
        uniApp = null
        inForeground = true
        __uniRoutes.clear()
        __uniConfig.reset()
        VueMount.appPackage = null
        VueMount.currentInstance = null
        VueMount.currentRendering = null
        VueScheduler.reset()
    }

    fun launch(vueApp: VueApp, nativeApp: UniNativeApp, uniApp: Any) {
        this.uniApp = uniApp
        val inst = VueMount.create(vueApp.component, null, null)
        app = inst
        val entry = __uniConfig.entryPagePath.ifEmpty { "/" + (__uniRoutes.firstOrNull()?.path ?: "") }
        val options = Map<String, Any?>()
        options.put("path", entry.removePrefix("/").substringBefore('?'))
        options.put("query", Map<String, Any?>())
        options.put("appScheme", null)
        options.put("appLink", null)
        inst.callHook("launch", options)
        inst.callHook("appShow", options)
        open(entry)
    }

    /** Splits "/pages/x/y?a=1&b=2" into the route path and its raw query. */
    fun parse(url: String): Pair<String, OnLoadOptions> {
        val q = Map<String, String?>()
        val query = url.substringAfter('?', "")
        if (query.isNotEmpty()) for (part in query.split('&')) if (part.isNotEmpty()) q.put(part.substringBefore('='), part.substringAfter('=', ""))
        return url.substringBefore('?').removePrefix("/") to q
    }

    fun route(path: String): UniPageRoute? = __uniRoutes.firstOrNull { it.path == path }

    /** Creates the page, runs onLoad, onPageShow, first render (components mounted) and onReady. */
    private fun open(url: String): Boolean {
        val (path, query) = parse(url)
        val r = route(path)
        if (r == null) {
            console.error("page `/$path` is not found")
            return false
        }
        val inst = try {
            VueMount.create(r.component, null, null)
        } catch (e: Throwable) {
            VueScheduler.guard("open $path") { throw e }
            return false
        }
        stack.add(PageEntry(path, query, inst))
        inst.callHook("load", query)
        if (inForeground) inst.callHook("show")
        VueScheduler.guard("render $path") { VueMount.render(inst) }
        inst.isMounted = true
        inst.callHook("mounted")
        inst.callHook("ready")
        return true
    }

    private fun close(entry: PageEntry) {
        stack.remove(entry)
        entry.instance.callHook("unload")
        VueMount.unmount(entry.instance)
    }

    private fun post(block: () -> Unit) {
        handler.post { VueScheduler.guard("navigation") { block() } }
    }

    fun navigateTo(url: String, fail: ((NavigateToFail) -> Unit)?) = post {
        if (route(parse(url).first) == null) {
            val msg = "navigateTo:fail page `$url` is not found"
            if (fail != null) fail(NavigateToFail(msg)) else console.error(msg)
            return@post
        }
        top()?.instance?.callHook("hide")
        open(url)
    }

    fun redirectTo(url: String) = post {
        // A page that is not found is only logged here, while uni.redirectTo reports it to the
        // fail callback of its options.
        if (route(parse(url).first) == null) return@post console.error("redirectTo:fail page `$url` is not found")
        top()?.let { close(it) }
        open(url)
    }

    fun reLaunch(url: String) = post {
        // As with redirectTo, a page that is not found only reaches the console here, whereas
        // uni.reLaunch hands the error to the fail callback of its options.
        if (route(parse(url).first) == null) return@post console.error("reLaunch:fail page `$url` is not found")
        while (stack.isNotEmpty()) close(stack.last())
        open(url)
    }

    /**
     * Always closes exactly one page here, while uni.navigateBack closes as many pages as its
     * delta option asks for.
     */
    fun navigateBack() = post { back() }

    /** Closes the top page and shows the one below; false when there is nothing to go back to. */
    fun back(): Boolean {
        if (stack.size < 2) return false
        close(stack.last())
        if (inForeground) top()?.instance?.callHook("show")
        return true
    }

    fun appHide() {
        if (!inForeground) return
        inForeground = false
        top()?.instance?.callHook("hide")
        app?.callHook("appHide")
    }

    fun appShow() {
        if (inForeground) return
        inForeground = true
        val options = Map<String, Any?>()
        options.put("path", top()?.route ?: "")
        options.put("query", top()?.query ?: Map<String, String?>())
        app?.callHook("appShow", options)
        top()?.instance?.callHook("show")
    }

    /** Renders the top page again (what the screen prints). */
    fun renderTop(): ComponentInternalInstance? {
        val t = top()?.instance ?: return null
        VueScheduler.guard("render ${top()?.route}") { VueMount.render(t) }
        return t
    }
}
