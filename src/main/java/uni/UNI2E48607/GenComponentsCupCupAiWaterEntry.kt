package uni.UNI2E48607

import io.dcloud.uniapp.extapi.navigateTo as uni_navigateTo
import io.dcloud.uniapp.framework.extapi.NavigateToOptions
import io.dcloud.uniapp.runtime.UniTouchEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue._cC
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.withModifiers
import io.dcloud.uniapp.vue.shared._nS
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uts.Map
import io.dcloud.uts.Math
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts.compareTo
import io.dcloud.uts.minus
import io.dcloud.uts.numberEquals
import io.dcloud.uts.plus

/*
 * The floating "AI饮水" bubble of the cup page (shown for cups with AI water advice). A tap opens
 * the advice page; dragging moves the bubble (a touch that moves is a drag, not a tap).
 */
open class GenComponentsCupCupAiWaterEntry : VueComponent {
    constructor(__ins: ComponentInternalInstance) : super(__ins)
    open var visible: Boolean by `$props`
    open var point: EntryPoint by `$data`
    open var touchStartX: Number by `$data`
    open var touchStartY: Number by `$data`
    open var pointStartX: Number by `$data`
    open var pointStartY: Number by `$data`
    open var dragged: Boolean by `$data`
    override fun `$render`(): Any? {
        val _ctx = this
        val _cache = this.`$`.renderCache
        return if (isTrue(_ctx.visible)) {
            _cE("view", _uM("key" to 0, "class" to "ai-entry", "style" to _nS(_uM("left" to (_ctx.point.x + "px"), "top" to (_ctx.point.y + "px"))), "onClick" to _ctx.openAiWater, "onTouchstart" to withModifiers(_ctx.onTouchStart, _uA("stop")), "onTouchmove" to withModifiers(_ctx.onTouchMove, _uA("stop")), "onTouchend" to withModifiers(_ctx.onTouchEnd, _uA("stop"))), _uA(
                _cE("text", _uM("class" to "ai-entry-title"), "AI"),
                _cE("text", _uM("class" to "ai-entry-text"), "饮水建议")
            ), 44, _uA("onClick", "onTouchstart", "onTouchmove", "onTouchend"))
        } else {
            _cC("v-if", true)
        }
    }
    override fun data(): Map<String, Any?> {
        return _uM("point" to EntryPoint(300, 520), "touchStartX" to 0, "touchStartY" to 0, "pointStartX" to 0, "pointStartY" to 0, "dragged" to false)
    }
    open var openAiWater = ::gen_openAiWater_fn
    open fun gen_openAiWater_fn() {
        uni_navigateTo(NavigateToOptions(url = "/pages/device/cup-ai-water"))
    }
    open var onTouchStart = ::gen_onTouchStart_fn
    open fun gen_onTouchStart_fn(e: UniTouchEvent) {
        val touches = e.touches
        if (numberEquals(touches.length, 0)) {
            return
        }
        touchStartX = touches[0].pageX
        touchStartY = touches[0].pageY
        pointStartX = point.x
        pointStartY = point.y
        dragged = false
    }
    open var onTouchMove = ::gen_onTouchMove_fn
    open fun gen_onTouchMove_fn(e: UniTouchEvent) {
        val touches = e.touches
        if (numberEquals(touches.length, 0)) {
            return
        }
        moveTo(touches[0].pageX, touches[0].pageY)
    }
    open var onTouchEnd = ::gen_onTouchEnd_fn
    open fun gen_onTouchEnd_fn(e: UniTouchEvent) {
        val changes = e.changedTouches
        if (numberEquals(changes.length, 0)) {
            return
        }
        moveTo(changes[0].pageX, changes[0].pageY)
    }
    open var moveTo = ::gen_moveTo_fn
    open fun gen_moveTo_fn(pageX: Number, pageY: Number) {
        val dx = pageX - touchStartX
        val dy = pageY - touchStartY
        // Moves under 6px are finger jitter, not yet a drag.
        if (!dragged && Math.abs(dx) < 6 && Math.abs(dy) < 6) {
            return
        }
        dragged = true
        point.x = Math.max(0, pointStartX + dx)
        point.y = Math.max(0, pointStartY + dy)
    }
    companion object {
        var name: String = "CupAiWaterEntry"
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                styles0
            ))
        }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM("ai-entry" to _pS(_uM("position" to "fixed", "zIndex" to 900, "width" to "128rpx", "height" to "128rpx", "borderTopLeftRadius" to "64rpx", "borderTopRightRadius" to "64rpx", "borderBottomRightRadius" to "64rpx", "borderBottomLeftRadius" to "64rpx", "backgroundColor" to "#2d91fd", "alignItems" to "center", "justifyContent" to "center", "boxShadow" to "0 8rpx 20rpx rgba(45, 145, 253, 0.35)")), "ai-entry-title" to _pS(_uM("fontSize" to "34rpx", "fontWeight" to 700, "color" to "#ffffff")), "ai-entry-text" to _pS(_uM("fontSize" to "20rpx", "color" to "#ffffff")))
            }
        var inheritAttrs: Boolean = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any?> = _uM()
        var props: Map<String, Map<String, Any?>> = _nP(_uM("visible" to _uM("type" to "Boolean", "default" to false)))
        var propsNeedCastKeys: UTSArray<String> = _uA(
            "visible"
        )
        var components: Map<String, CreateVueComponent> = _uM()
    }
}
