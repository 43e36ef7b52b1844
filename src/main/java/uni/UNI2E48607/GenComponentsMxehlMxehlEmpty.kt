/*
 * Renders an empty-state card whose content is chosen by the emptyType prop, which defaults to
 * "empty". The values "empty" and "search" each show a tappable card that emits a click event
 * carrying that same string, so a parent can tell whether adding or searching for devices was
 * asked for. Any other value shows a card with no click handler, asking the user to move the phone
 * near the device and allow Bluetooth. Styles come from one static class map that is merged on
 * first use.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uts.Map
import io.dcloud.uts._uA
import io.dcloud.uts._uM

open class GenComponentsMxehlMxehlEmpty : VueComponent {
    constructor(__ins: ComponentInternalInstance) : super(__ins) {}
    open var emptyType: String by `$props`
    /**
     * Holds a reference to gen_handleClick_fn, and the render lambdas call through this property,
     * so reassigning it changes what a tap does.
     */
    open var handleClick = ::gen_handleClick_fn
    /**
     * Passes the card's type straight to the parent, e.g. tapping the search card emits "click"
     * with "search".
     */
    open fun gen_handleClick_fn(type: String) {
        this.`$emit`("click", type);
    }
    open override fun `$render`(): Any? {
        return _cE("view", _uM("class" to "mxehl-empty mxl-soft-card mxl-soft-card-radius-8"), _uA(
            if (this.emptyType == "empty") {
                // Keys 0, 1 and 2 make the renderer treat each branch as its own node when
                // emptyType changes, instead of patching one into another.
                _cE("view", _uM("key" to 0, "class" to "card-box", "onClick" to fun(){
                    this.handleClick("empty")
                }
                ), _uA(
                    _cE("image", _uM("class" to "empty-image", "src" to "/static/assets/icons/empty.png", "mode" to "aspectFit")),
                    _cE("text", _uM("class" to "desc top-desc"), "当前无设备"),
                    _cE("text", _uM("class" to "desc bottom-desc"), "点击添加设备")
                ), 8, _uA(
                    "onClick"
                ))
            } else {
                if (this.emptyType == "search") {
                    _cE("view", _uM("key" to 1, "class" to "card-box", "onClick" to fun(){
                        this.handleClick("search")
                    }
                    ), _uA(
                        _cE("image", _uM("class" to "empty-image", "src" to "/static/assets/icons/empty.png", "mode" to "aspectFit")),
                        _cE("text", _uM("class" to "desc top-desc"), "当前无设备"),
                        _cE("text", _uM("class" to "desc bottom-desc"), "点击搜索设备")
                    ), 8, _uA(
                        "onClick"
                    ))
                } else {
                    // Fallback for every other value, an empty string included; it has no onClick,
                    // so tapping it emits nothing.
                    _cE("view", _uM("key" to 2, "class" to "card-box"), _uA(
                        _cE("image", _uM("class" to "empty-image", "src" to "/static/assets/icons/empty.png", "mode" to "aspectFit")),
                        _cE("text", _uM("class" to "desc top-desc"), "请将手机靠近要连接的设备"),
                        _cE("text", _uM("class" to "desc bottom-desc"), "并确保已打开蓝牙授权")
                    ))
                }
            }
        ))
    }
    companion object {
        var name = "MxehlEmpty"
        var inheritAttrs = true
        var inject:Map<String, Map<String, Any?>> = _uM()
        var emits:Map<String, Any?> = _uM("click" to null)
        /**
         * A parent that omits emptyType gets "empty", the add-device card.
         */
        var props = _nP(_uM("emptyType" to _uM("type" to "String", "default" to "empty")))
        var propsNeedCastKeys = _uA(
            "emptyType"
        )
        var components:Map<String, CreateVueComponent> = _uM()
        /**
         * Merged once on first access, while styles0 builds a new map on each read.
         */
        val styles:Map<String, Map<String, Map<String, Any>>> by lazy { 
            _nCS(_uA(
                styles0
            ))
        }
        val styles0:Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM("mxehl-empty" to _pS(_uM("width" to "100%", "height" to "414rpx", "marginBottom" to "30rpx", "paddingTop" to "36rpx", "paddingBottom" to "16rpx")), "card-box" to _pS(_uM("width" to "100%", "height" to "100%", "alignItems" to "center")), "empty-image" to _pS(_uM("width" to "358rpx", "height" to "296rpx")), "desc" to _pS(_uM("lineHeight" to "28rpx", "fontSize" to "20rpx", "color" to "#9fb1d9")), "top-desc" to _pS(_uM("marginTop" to "10rpx")), "bottom-desc" to _pS(_uM("fontSize" to "24rpx")))
            }
    }
}
