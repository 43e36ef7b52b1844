package uni.UNI2E48607

import io.dcloud.uniapp.extapi.createSelectorQuery
import io.dcloud.uniapp.framework.extapi.NodeInfo
import io.dcloud.uniapp.runtime.UniTouch
import io.dcloud.uniapp.runtime.UniTouchEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue._cC
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.computed
import io.dcloud.uniapp.vue.withModifiers
import io.dcloud.uniapp.vue.onCreated
import io.dcloud.uniapp.vue.onMounted
import io.dcloud.uniapp.vue.renderSlot
import io.dcloud.uniapp.vue.shared._nS
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uts.Map
import io.dcloud.uts.Math
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts._uO
import io.dcloud.uts.compareTo
import io.dcloud.uts.div
import io.dcloud.uts.minus
import io.dcloud.uts.parseFloat
import io.dcloud.uts.plus
import io.dcloud.uts.times
import io.dcloud.uts.toFixed

import kotlin.Unit

@Suppress("UNCHECKED_CAST", "USELESS_CAST", "INAPPLICABLE_JVM_NAME", "UNUSED_ANONYMOUS_PARAMETER")
open class GenComponentsMxehlMxehlSlider : VueComponent {
    constructor(__ins: ComponentInternalInstance) : super(__ins){
        onCreated(fun(){
            this.innerValue = this.value
            this.displayValue = this.value
        }, __ins)
        onMounted(fun() {
            this.getContainerRect!!()
        }, __ins)
        this.`$watch`({
            return@`$watch` this.value
        }, fun(newValue: Number){
            if (!this.dragging) {
                this.innerValue = newValue
                this.displayValue = newValue
            }
        })
    }
    open var toNumber = ::gen_toNumber_fn
    open fun gen_toNumber_fn(v: Any, defaultVal: Number): Number {
        return if (UTSAndroid.`typeof`(v) == "number") {
            (v as Number)
        } else if (UTSAndroid.`typeof`(v) == "string") {
            parseFloat((v as String))
        } else {
            defaultVal
        }
    }
    open var format = ::gen_format_fn
    open fun gen_format_fn(value: Number): Number {
        var min = this.toNumber(this.min, 0)
        var max = this.toNumber(this.max, 100)
        var uStep = this.toNumber(this.step, 1)
        var clamped = Math.max(min, Math.min(value, max))
        var times_n = Math.round(clamped / uStep)
        return times_n * uStep
    }
    open var getContainerRect = ::gen_getContainerRect_fn
    open fun gen_getContainerRect_fn(): Unit {
        val query = createSelectorQuery().`in`(this)
        query.select(".mxehl-slider").boundingClientRect()
        query.exec(fun(res: Any?){
            val rects = res as UTSArray<Any>
            if (rects.length > 0) {
                val rect = (rects[0] as NodeInfo)
                run {
                    this.containerLeft = rect.left as Number
                    this.containerWidth = rect.width as Number
                }
            }
        }
        )
    }
    open var touchToValue = ::gen_touchToValue_fn
    // Returns the absolute value, `start` included, as the value prop holds it.
    open fun gen_touchToValue_fn(touchX: Number): Number {
        if (this.containerWidth <= 0) {
            return this.innerValue
        }
        var offsetX = touchX - this.containerLeft
        var ratio = Math.max(0, Math.min(1, offsetX / this.containerWidth))
        var range = this.toNumber(this.end, 100) - this.toNumber(this.start, 0)
        var rawValue = this.toNumber(this.start, 0) + ratio * range
        return this.format(rawValue)
    }
    open var getTouch = ::gen_getTouch_fn
    open fun gen_getTouch_fn(e: UniTouchEvent): UniTouch? {
        if (e.touches != null && e.touches.length > 0) {
            return e.touches[0]
        }
        return null
    }
    open var onTouchStart = ::gen_onTouchStart_fn
    open fun gen_onTouchStart_fn(e: UniTouchEvent): Unit {
        if (this.disabled) {
            return
        }
        var touch = this.getTouch(e)
        if (touch == null) {
            return
        }
        this.getContainerRect!!()
        var value = this.touchToValue(touch.pageX)
        this.innerValue = value
        this.displayValue = value
        this.dragging = true
        this.`$emit`("input", value)
        this.`$emit`("change", value)
    }
    open var onTouchMove = ::gen_onTouchMove_fn
    open fun gen_onTouchMove_fn(e: UniTouchEvent): Unit {
        if (!this.dragging || this.disabled) {
            return
        }
        var touch = this.getTouch(e)
        if (touch == null) {
            return
        }
        var value = this.touchToValue(touch.pageX)
        this.innerValue = value
        this.displayValue = value
        this.`$emit`("input", value)
        this.`$emit`("change", value)
    }
    open var onTouchEnd = ::gen_onTouchEnd_fn
    open fun gen_onTouchEnd_fn(_e: UniTouchEvent): Unit {
        if (!this.dragging) {
            return
        }
        this.dragging = false
        this.`$emit`("change", this.innerValue)
    }
    open var value: Number
        get() {
            return (this.`$props`["value"] as Number)
        }
        set(value) {
            this.`$props`["value"] = value
        }
    open var label: Boolean
        get() {
            return (this.`$props`["label"] as Boolean)
        }
        set(value) {
            this.`$props`["label"] = value
        }
    open var unit: String
        get() {
            return (this.`$props`["unit"] as String)
        }
        set(value) {
            this.`$props`["unit"] = value
        }
    open var customLabel: String
        get() {
            return (this.`$props`["customLabel"] as String)
        }
        set(value) {
            this.`$props`["customLabel"] = value
        }
    open var disabled: Boolean
        get() {
            return (this.`$props`["disabled"] as Boolean)
        }
        set(value) {
            this.`$props`["disabled"] = value
        }
    open var blockWidth: Number
        get() {
            return (this.`$props`["blockWidth"] as Number)
        }
        set(value) {
            this.`$props`["blockWidth"] = value
        }
    open var start: Number
        get() {
            return (this.`$props`["start"] as Number)
        }
        set(value) {
            this.`$props`["start"] = value
        }
    open var end: Number
        get() {
            return (this.`$props`["end"] as Number)
        }
        set(value) {
            this.`$props`["end"] = value
        }
    open var min: Number
        get() {
            return (this.`$props`["min"] as Number)
        }
        set(value) {
            this.`$props`["min"] = value
        }
    open var max: Number
        get() {
            return (this.`$props`["max"] as Number)
        }
        set(value) {
            this.`$props`["max"] = value
        }
    open var step: Number
        get() {
            return (this.`$props`["step"] as Number)
        }
        set(value) {
            this.`$props`["step"] = value
        }
    open var height: Number
        get() {
            return (this.`$props`["height"] as Number)
        }
        set(value) {
            this.`$props`["height"] = value
        }
    open var activeColor: String
        get() {
            return (this.`$props`["activeColor"] as String)
        }
        set(value) {
            this.`$props`["activeColor"] = value
        }
    open var blockColor: String
        get() {
            return (this.`$props`["blockColor"] as String)
        }
        set(value) {
            this.`$props`["blockColor"] = value
        }
    open var inactiveColor: String
        get() {
            return (this.`$props`["inactiveColor"] as String)
        }
        set(value) {
            this.`$props`["inactiveColor"] = value
        }
    open var innerValue: Number by `$data`
    open var displayValue: Number by `$data`
    open var dragging: Boolean by `$data`
    open var containerLeft: Number by `$data`
    open var containerWidth: Number by `$data`
    open var sliderHeight: Number by `$data`
    open var barWidth: String by `$data`
    open var buttonStyle: Any by `$data`
    override fun data(): Map<String, Any?> {
        return _uM("innerValue" to 0, "displayValue" to 0, "dragging" to false, "containerLeft" to 0, "containerWidth" to 0, "sliderHeight" to computed<Number>(fun(): Number {
            return this.toNumber(this.height, 6)
        }
        ), "barWidth" to computed<String>(fun(): String {
            val t_start = this.toNumber(this.start, 0)
            val t_end = this.toNumber(this.end, 100)
            val range = t_end - t_start
            if (range <= 0) {
                return "0%"
            }
            val percent = (this.innerValue - t_start) / range * 100
            return percent.toFixed(1) + "%"
        }
        ), "buttonStyle" to computed<Any>(fun(): Any {
            val height = this.sliderHeight
            // At the left edge the button is not shifted back by half its width.
            if (parseFloat(this.barWidth) <= 0) {
                return _uO("left" to "0rpx", "transform" to "translateY(-50%)", "width" to (height + "rpx"), "height" to (height + "rpx"))
            }
            return _uO("left" to this.barWidth, "transform" to "translate(-50%, -50%)", "width" to (height + "rpx"), "height" to (height + "rpx"))
        }
        ))
    }
    override fun `$render`(): Any? {
        val _ctx = this
        val _cache = this.`$`.renderCache
        return _cE("view", _uM("class" to "mxehl-slider", "style" to _nS(_uM("backgroundColor" to _ctx.inactiveColor, "height" to (_ctx.sliderHeight + "rpx"), "opacity" to if (_ctx.disabled) {
            0.5
        } else {
            1.0
        })), "onTouchstart" to _ctx.onTouchStart, "onTouchmove" to withModifiers(_ctx.onTouchMove, _uA(
            "stop"
        )), "onTouchend" to _ctx.onTouchEnd), _uA(
            _cE("view", _uM("class" to "mxehl-slider__gap", "style" to _nS(_uM("width" to _ctx.barWidth, "height" to (_ctx.sliderHeight + "rpx"), "background" to _ctx.activeColor, "transition" to (if (_ctx.dragging) {
                "none"
            } else {
                "width 0.2s"
            })))), _uA(
                if (isTrue(_ctx.customLabel)) {
                    _cE("text", _uM("key" to 0, "class" to "label"), _tD(_ctx.customLabel + _ctx.unit), 1)
                } else {
                    if (isTrue(_ctx.label)) {
                        _cE("text", _uM("key" to 1, "class" to "label"), _tD(_ctx.displayValue + _ctx.unit), 1)
                    } else {
                        _cC("v-if", true)
                    }
                }
            ), 4 /* STYLE */),
            _cE("view", _uM("class" to "mxehl-slider__button", "style" to _nS(_ctx.buttonStyle)), _uA(
                renderSlot(_ctx.`$slots`, "default")
            ), 4 /* STYLE */)
        ), 44, _uA(
            "onTouchstart",
            "onTouchmove",
            "onTouchend"
        ))
    }
    companion object {
        var name = "MxehlSlider"
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                styles0
            ))
        }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM("mxehl-slider" to _pS(_uM("width" to "100%", "position" to "relative", "borderTopLeftRadius" to 999, "borderTopRightRadius" to 999, "borderBottomRightRadius" to 999, "borderBottomLeftRadius" to 999, "backgroundColor" to "#ebedf0")), "mxehl-slider__gap" to _pS(_uM("position" to "absolute", "left" to 0, "top" to 0, "borderTopLeftRadius" to 999, "borderTopRightRadius" to 999, "borderBottomRightRadius" to 999, "borderBottomLeftRadius" to 999, "transitionProperty" to "width", "transitionDuration" to "0.2s", "zIndex" to 1)), "no-transition" to _pS(_uM("!transitionProperty" to "none")), "label" to _pS(_uM("position" to "absolute", "left" to "28rpx", "top" to "20rpx", "fontSize" to "32rpx", "color" to "#ffffff", "fontWeight" to 700, "whiteSpace" to "nowrap")), "mxehl-slider__button" to _uM("" to _uM("position" to "absolute", "top" to "50%", "borderTopLeftRadius" to "50%", "borderTopRightRadius" to "50%", "borderBottomRightRadius" to "50%", "borderBottomLeftRadius" to "50%", "backgroundColor" to "#ffffff", "boxShadow" to "inset 0 4rpx 8rpx rgba(0, 0, 0, 0.15),\n    inset 0 -2rpx 4rpx rgba(255, 255, 255, 0.6),\n    0 4rpx 12rpx rgba(0, 0, 0, 0.12),\n    0 1rpx 3rpx rgba(0, 0, 0, 0.08)", "zIndex" to 5, "display" to "flex", "justifyContent" to "center", "alignItems" to "center"), ".mxehl-slider--disabled " to _uM("pointerEvents" to "none")), "mxehl-slider--disabled" to _pS(_uM("opacity" to 0.5)), "@TRANSITION" to _uM("mxehl-slider__gap" to _uM("property" to "width", "duration" to "0.2s")))
            }
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any?> = _uM("input" to null, "change" to null)
        var props = _nP(_uM("value" to _uM("type" to "Number", "default" to 0), "label" to _uM("type" to "Boolean", "default" to true), "unit" to _uM("type" to "String", "default" to ""), "customLabel" to _uM("type" to "String", "default" to ""), "disabled" to _uM("type" to "Boolean", "default" to false), "blockWidth" to _uM("type" to "Number", "default" to 30), "start" to _uM("type" to "Number", "default" to 0), "end" to _uM("type" to "Number", "default" to 100), "min" to _uM("type" to "Number", "default" to 0), "max" to _uM("type" to "Number", "default" to 100), "step" to _uM("type" to "Number", "default" to 1), "height" to _uM("type" to "Number", "default" to 6), "activeColor" to _uM("type" to "String", "default" to "#2D91FD"), "blockColor" to _uM("type" to "String", "default" to "#FFFFFF"), "inactiveColor" to _uM("type" to "String", "default" to "#C7D6FF")))
        var propsNeedCastKeys = _uA(
            "value",
            "label",
            "unit",
            "customLabel",
            "disabled",
            "blockWidth",
            "start",
            "end",
            "min",
            "max",
            "step",
            "height",
            "activeColor",
            "blockColor",
            "inactiveColor"
        )
        var components: Map<String, CreateVueComponent> = _uM()
    }
}
