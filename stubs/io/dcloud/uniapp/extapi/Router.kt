// Stands in for uni-app x's router, global event bus, selector query, canvas context and callKotlinFunction APIs.
package io.dcloud.uniapp.extapi

import android.os.Handler
import android.os.Looper
import io.dcloud.uniapp.UniError
import io.dcloud.uniapp.framework.UniPages
import io.dcloud.uniapp.framework.extapi.NavigateBackOptions
import io.dcloud.uniapp.framework.extapi.NavigateToOptions
import io.dcloud.uniapp.framework.extapi.NodeInfo
import io.dcloud.uniapp.framework.extapi.ReLaunchOptions
import io.dcloud.uniapp.framework.extapi.RedirectToOptions
import io.dcloud.uniapp.runtime.CanvasRenderingContext2D
import io.dcloud.uniapp.runtime.UniCanvasElement
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.VNode
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.VueScheduler
import io.dcloud.uts.UTSArray
import uts.sdk.modules.DCloudUniCanvas.CanvasContext
import uts.sdk.modules.DCloudUniCanvas.CreateCanvasContextAsyncOptions
import java.util.WeakHashMap

private fun post(block: () -> Unit) = Handler(Looper.getMainLooper()).post(block)

/** Opens the page over the current one (after the caller returns, as on a phone). */
fun navigateTo(options: NavigateToOptions) = UniPages.navigateTo(options.url, options.fail)

fun redirectTo(options: RedirectToOptions) = UniPages.redirectTo(options.url)

fun reLaunch(options: ReLaunchOptions) = UniPages.reLaunch(options.url)

fun navigateBack(options: NavigateBackOptions? = null) = UniPages.navigateBack()

/** The global event bus of `$on`/`$off`/`$emit`. */
object UniEventBus {
    class Listener(val id: Int, val event: String, val callback: Any)

    val listeners = ArrayList<Listener>()
    private var lastId = 0

    fun reset() {
        listeners.clear()
    }

    fun on(event: String, callback: Any): Int = (++lastId).also { listeners.add(Listener(it, event, callback)) }
}

/** Returns the listener's id (> 0). */
fun `$on`(eventName: String, callback: Function<*>): Number = UniEventBus.on(eventName, callback)

/** callback: the id `$on` returned, the callback itself, or null for all listeners of the event. */
fun `$off`(eventName: String, callback: Any? = null) {
    UniEventBus.listeners.removeAll { it.event == eventName && (callback == null || it.callback === callback || (callback is Number && it.id == callback.toInt())) }
}

fun `$emit`(eventName: String, vararg args: Any?) {
    for (l in UniEventBus.listeners.filter { it.event == eventName }) VueScheduler.guard("\$emit $eventName") { VueScheduler.call(l.callback, *args) }
}

fun callKotlinFunction(function: Any, args: UTSArray<Any?>): Any? = VueScheduler.call(function, *args.toTypedArray())

private fun instanceOf(component: Any?): ComponentInternalInstance? =
    (component as? VueComponent)?.`$` ?: (component as? ComponentInternalInstance) ?: UniPages.top()?.instance

/** Nodes of the instance's last rendered tree (its child components' included), in tree order. */
private fun nodes(inst: ComponentInternalInstance?): List<VNode> {
    val out = ArrayList<VNode>()
    fun visit(v: VNode) {
        out.add(v)
        v.component?.subTree?.let { visit(it) }
        for (k in v.kids) visit(k)
    }
    inst?.subTree?.let { visit(it) }
    return out
}

private fun matches(v: VNode, selector: String): Boolean {
    val tag = v.tag ?: return false
    return when {
        selector.startsWith("#") -> v.props?.get("id") == selector.substring(1)
        selector.startsWith(".") -> io.dcloud.uniapp.vue.shared._nC(v.props?.get("class")).split(' ').contains(selector.substring(1))
        else -> tag == selector
    }
}

class NodesRef(private val query: SelectorQuery, private val selector: String) {
    fun boundingClientRect(callback: ((Any?) -> Unit)? = null): SelectorQuery {
        query.requests.add(this to callback)
        return query
    }

    fun info(inst: ComponentInternalInstance?): NodeInfo? {
        val v = nodes(inst).firstOrNull { matches(it, selector) } ?: return null
        val r = host.Layout.rect(v)
        return NodeInfo(r[0], r[1], r[2], r[3])
    }
}

/** Sizes come from the elements' styles (host.Layout); results are delivered posted, as UTSArray of NodeInfo. */
class SelectorQuery {
    private var component: Any? = null
    val requests = ArrayList<Pair<NodesRef, ((Any?) -> Unit)?>>()

    fun `in`(component: Any?): SelectorQuery {
        this.component = component
        return this
    }

    fun select(selector: String): NodesRef = NodesRef(this, selector)

    fun exec(callback: ((Any?) -> Unit)? = null) {
        val inst = instanceOf(component)
        post {
            VueScheduler.guard("selector query") {
                val res = UTSArray<Any?>()
                for ((ref, cb) in requests) {
                    val info = ref.info(inst)
                    res.add(info)
                    cb?.invoke(info)
                }
                callback?.invoke(res)
            }
        }
    }
}

fun createSelectorQuery(): SelectorQuery = SelectorQuery()

/** The 2d contexts of the pages' canvases, by page instance and canvas id. */
object UniCanvasRegistry {
    val contexts = WeakHashMap<ComponentInternalInstance, HashMap<String, CanvasRenderingContext2D>>()

    fun find(page: ComponentInternalInstance, id: String): CanvasRenderingContext2D? = contexts[page]?.get(id)
}

/** Finds `<canvas id>` in the component's (else the top page's) tree; success and fail are posted. */
fun createCanvasContextAsync(options: CreateCanvasContextAsyncOptions) {
    val inst = instanceOf(options.component)
    post {
        VueScheduler.guard("createCanvasContextAsync") {
            val v = nodes(inst).firstOrNull { it.tag == "canvas" && it.props?.get("id") == options.id }
            if (v == null || inst == null) {
                options.fail?.invoke(UniError("createCanvasContextAsync:fail canvas `" + options.id + "` not found"))
            } else {
                val page = inst.page
                val r = host.Layout.rect(v)
                val ctx = UniCanvasRegistry.contexts.getOrPut(page) { HashMap() }
                    .getOrPut(options.id) { CanvasRenderingContext2D(UniCanvasElement(r[2], r[3], r[2], r[3])) }
                options.success?.invoke(CanvasContext(ctx))
            }
        }
    }
}
