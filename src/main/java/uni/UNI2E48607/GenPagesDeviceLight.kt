package uni.UNI2E48607

import io.dcloud.uniapp.extapi.createSelectorQuery
import io.dcloud.uniapp.extapi.getStorageSync
import io.dcloud.uniapp.extapi.navigateBack
import io.dcloud.uniapp.extapi.setStorageSync
import io.dcloud.uniapp.framework.Page
import io.dcloud.uniapp.framework.extapi.NodeInfo
import io.dcloud.uniapp.framework.onReady
import io.dcloud.uniapp.runtime.UniTouch
import io.dcloud.uniapp.runtime.UniTouchEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.Fragment
import io.dcloud.uniapp.vue.RenderHelpers
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.computed
import io.dcloud.uniapp.vue.shared._nS
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uniapp.vue.withModifiers
import io.dcloud.uts.JSON
import io.dcloud.uts.Map
import io.dcloud.uts.Math
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts._uO
import io.dcloud.uts.compareTo
import io.dcloud.uts.div
import io.dcloud.uts.minus
import io.dcloud.uts.numberEquals
import io.dcloud.uts.plus
import io.dcloud.uts.setTimeout
import io.dcloud.uts.times
import io.dcloud.uts.toFixed
import uts.sdk.modules.mxlJlSdk.sendRawHexToDevice

open class GenPagesDeviceLight : Page {
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer) {
        onReady(fun(){
            try {
                val stored = getStorageSync("lightSetting") as String
                if (stored.length > 0) {
                    val obj = JSON.parse(stored) as UTSJSONObject
                    val storedDegrees = obj.get("degrees")
                    val storedColorType = obj.get("colorType")
                    if (storedDegrees != null) degrees = normalizeDeg(storedDegrees as Number)
                    if (storedColorType != null) colorType = storedColorType as String
                    selectedColor = getColorStrByDeg(degrees)
                    updateThumb()
                }
            } catch (e: Throwable) {
            }
            setTimeout(fun(){
                getPointerBox(null)
            }, 50)
        }, __ins)
    }
    override fun `$render`(): Any? {
        val _ctx = this
        val _cache = this.`$`.renderCache
        return _cE("view", _uM("class" to "page light-page"), _uA(
            _cE("view", _uM("class" to "header"), _uA(
                _cE("view", _uM("class" to "header-side header-left", "onClick" to _ctx.closePage), _uA(
                    _cE("image", _uM("class" to "header-back-icon", "src" to "/static/assets/icons/return-left.png", "mode" to "aspectFit"))
                ), 8, _uA("onClick")),
                _cE("text", _uM("class" to "header-title"), "灯光设置"),
                _cE("view", _uM("class" to "header-side header-right"))
            )),
            _cE("view", _uM("class" to "main"), _uA(
                _cE("view", _uM("class" to "mode-row"), _uA(
                    _cE(Fragment, null, RenderHelpers.renderList(_ctx.modeList, fun(mode, index, __index, _cached): Any {
                        return _cE("view", _uM("key" to index, "class" to "mode-item", "style" to _nS(if (_ctx.colorType == mode) "border-bottom-width:4rpx;border-bottom-color:#2D91FD;border-bottom-style:solid;" else ""), "onClick" to fun(){
                            _ctx.selectMode(mode)
                        }), _uA(
                            _cE("text", _uM("style" to _nS(if (_ctx.colorType == mode) "color:#2D91FD;font-weight:700;" else ""), "class" to "mode-text"), _tD(mode), 5)
                        ), 12, _uA("onClick"))
                    }), 128)
                )),
                _cE("view", _uM("class" to "dialog"), _uA(
                    _cE("view", _uM("id" to "colorBg", "class" to "color-bg", "onTouchstart" to withModifiers(_ctx.onTouchStart, _uA("stop")), "onTouchmove" to withModifiers(_ctx.onTouchMove, _uA("stop")), "onTouchend" to withModifiers(_ctx.onTouchEnd, _uA("stop"))), _uA(
                        _cE("image", _uM("class" to "color-ring", "src" to "/static/assets/icons/color-wheel.png", "mode" to "aspectFit")),
                        _cE("view", _uM("class" to "color-preview", "style" to _nS(_uM("backgroundColor" to _ctx.selectedColor))), _uA(
                            _cE("text", _uM("class" to "color-pan-text"), "颜色")
                        ), 4),
                        _cE("view", _uM("class" to "color-thumb", "style" to _nS(_ctx.thumbStyle)), null, 4)
                    ), 40, _uA("onTouchstart", "onTouchmove", "onTouchend")),
                    _cE("view", _uM("class" to "btn-row"), _uA(
                        _cE("view", _uM("class" to "lee-btn", "onClick" to _ctx.closePage), _uA(
                            _cE("text", _uM("class" to "lee-btn-text"), "取消")
                        ), 8, _uA("onClick")),
                        _cE("view", _uM("class" to "lee-btn", "onClick" to _ctx.confirmClick), _uA(
                            _cE("text", _uM("class" to "lee-btn-text"), "确认")
                        ), 8, _uA("onClick"))
                    ))
                ))
            ))
        ))
    }
    open var colorType: String by `$data`
    open var modeList: UTSArray<String> by `$data`
    open var degrees: Number by `$data`
    open var pointerBox: BoxRect? by `$data`
    open var selectedColor: String by `$data`
    open var thumbLeft: Number by `$data`
    open var thumbTop: Number by `$data`
    open var thumbStyle: Any by `$data`
    open var updateThumb = ::gen_updateThumb_fn
    open fun gen_updateThumb_fn() {
        // thumb sits on the ring, 38.75% of the box away from its centre
        val rad = (degrees * Math.PI) / 180
        val r = 38.75
        thumbLeft = (50 + Math.sin(rad) * r)
        thumbTop = (50 - Math.cos(rad) * r)
    }
    open var getPointerBox = ::gen_getPointerBox_fn
    open fun gen_getPointerBox_fn(callback: (() -> Unit)?) {
        val query = createSelectorQuery().`in`(this)
        query.select("#colorBg").boundingClientRect()
        query.exec(fun(res){
            if ((res as UTSArray<Any>).length > 0) {
                val rect = res[0] as NodeInfo
                pointerBox = BoxRect(rect.left as Number, rect.top as Number, rect.width as Number, rect.height as Number)
                if (callback != null) {
                    callback()
                }
            }
        })
    }
    open var applyTouch = ::gen_applyTouch_fn
    open fun gen_applyTouch_fn(pageX: Number, pageY: Number) {
        val box = pointerBox
        if (box != null && box.width > 0) {
            degrees = calcDegrees(pageX, pageY, box)
            selectedColor = getColorStrByDeg(degrees)
            updateThumb()
            return
        }
        // box not measured yet: measure it, then retry
        getPointerBox(fun(){
            applyTouch(pageX, pageY)
        })
    }
    open var touchPoint = ::gen_touchPoint_fn
    open fun gen_touchPoint_fn(touch: UniTouch): UTSArray<Number> {
        var x: Number = 0
        var y: Number = 0
        var touchX: Number? = touch.clientX
        if (touchX == null) {
            touchX = touch.pageX
        }
        if (touchX != null) {
            x = touchX
        }
        var touchY: Number? = touch.clientY
        if (touchY != null) {
            y = touchY
        } else {
            touchY = touch.pageY
            if (touchY != null) {
                y = touchY
            }
        }
        return _uA(
            x,
            y
        )
    }
    open var onTouchStart = ::gen_onTouchStart_fn
    open fun gen_onTouchStart_fn(e: UniTouchEvent) {
        val touches = e.touches
        if (touches == null || numberEquals(touches.length, 0)) {
            return
        }
        val p = touchPoint(touches[0])
        getPointerBox(fun(){
            applyTouch(p[0], p[1])
        })
    }
    open var onTouchMove = ::gen_onTouchMove_fn
    open fun gen_onTouchMove_fn(e: UniTouchEvent) {
        val touches = e.touches
        if (touches == null || numberEquals(touches.length, 0)) {
            return
        }
        val p = touchPoint(touches[0])
        applyTouch(p[0], p[1])
    }
    open var onTouchEnd = ::gen_onTouchEnd_fn
    open fun gen_onTouchEnd_fn(e: UniTouchEvent) {
        val changes = e.changedTouches
        if (changes == null || numberEquals(changes.length, 0)) {
            return
        }
        val p = touchPoint(changes[0])
        applyTouch(p[0], p[1])
    }
    open var selectMode = ::gen_selectMode_fn
    open fun gen_selectMode_fn(mode: String) {
        colorType = mode
        if (mode == "关闭") {
            confirmClick()
        }
    }
    open var confirmClick = ::gen_confirmClick_fn
    open fun gen_confirmClick_fn() {
        setStorageSync("lightSetting", JSON.stringify(_uO("degrees" to degrees, "colorType" to colorType)))
        if (colorType == "关闭") {
            // "off" frame followed by its CRC
            val offHex = "5555030300000000AAAA"
            val offFrame = offHex + crc16Hex__1(offHex)
            sendRawHexToDevice(offFrame)
            setTimeout(fun(){
                navigateBack(null)
            }, 200)
            return
        }
        val rgb = getRGBByDeg(degrees)
        val r = toHex2__1(rgb.r)
        val g = toHex2__1(rgb.g)
        val b = toHex2__1(rgb.b)
        val mode = if (colorType == "呼吸模式") "02" else if (colorType == "幻彩模式") "03" else "01"
        // header, mode byte, RGB, trailer, then CRC; sent twice
        val setModeHex = "55550303" + mode + r + g + b + "AAAA"
        val setModeFrame = setModeHex + crc16Hex__1(setModeHex)
        sendRawHexToDevice(setModeFrame)
        setTimeout(fun(){
            sendRawHexToDevice(setModeFrame)
        }, 200)
        setTimeout(fun(){
            navigateBack(null)
        }, 400)
    }
    open var closePage = ::gen_closePage_fn
    open fun gen_closePage_fn() {
        navigateBack(null)
    }
    override fun data(): Map<String, Any?> {
        return _uM("colorType" to "单色模式", "modeList" to _uA(
            "单色模式",
            "呼吸模式",
            "幻彩模式",
            "关闭"
        ), "degrees" to 0, "pointerBox" to null as BoxRect?, "selectedColor" to "rgb(255, 0, 0)", "thumbLeft" to 50, "thumbTop" to 11.25, "thumbStyle" to computed(fun(): Any {
            return _uO("left" to thumbLeft.toFixed(2) + "%", "top" to
                thumbTop.toFixed(2) + "%", "backgroundColor" to selectedColor)
        })
        )
    }
    companion object {
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                styles0
            ))
        }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM("light-page" to _pS(_uM("width" to "100%", "height" to "100%", "display" to "flex", "flexDirection" to "column", "backgroundColor" to "rgba(0,0,0,0)", "backgroundImage" to "linear-gradient(#ffffff 0%, #EDF3F8 50%, #EDF3F8 100%)")), "header" to _pS(_uM("marginTop" to "32rpx", "width" to "100%", "paddingTop" to "0rpx", "paddingRight" to "20rpx", "paddingBottom" to "0rpx", "paddingLeft" to "20rpx", "display" to "flex", "flexDirection" to "row", "justifyContent" to "space-between", "alignItems" to "center")), "header-side" to _pS(_uM("width" to "60rpx", "height" to "26rpx")), "header-back-icon" to _pS(_uM("width" to "15rpx", "height" to "26rpx")), "header-title" to _pS(_uM("fontSize" to "48rpx", "fontWeight" to 700, "color" to "#2D91FD")), "main" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "width" to "100%", "marginTop" to "24rpx", "paddingTop" to "0rpx", "paddingRight" to "36rpx", "paddingBottom" to "0rpx", "paddingLeft" to "36rpx", "display" to "flex", "flexDirection" to "column")), "mode-row" to _pS(_uM("width" to "100%", "height" to "48rpx", "display" to "flex", "flexDirection" to "row", "alignItems" to "center")), "mode-item" to _pS(_uM("marginRight" to "48rpx", "paddingBottom" to "10rpx")), "mode-text" to _pS(_uM("fontSize" to "28rpx", "color" to "#909090")), "mode-active" to _pS(_uM("borderBottomWidth" to "4rpx", "borderBottomColor" to "#2D91FD", "borderBottomStyle" to "solid")), "mode-text-active" to _pS(_uM("color" to "#2D91FD", "fontWeight" to 700)), "dialog" to _pS(_uM("marginTop" to "20rpx", "marginRight" to "20rpx", "marginBottom" to "20rpx", "marginLeft" to "20rpx", "borderTopLeftRadius" to "30rpx", "borderTopRightRadius" to "30rpx", "borderBottomRightRadius" to "30rpx", "borderBottomLeftRadius" to "30rpx", "backgroundColor" to "#303030", "paddingTop" to "40rpx", "paddingRight" to "30rpx", "paddingBottom" to "30rpx", "paddingLeft" to "30rpx", "display" to "flex", "flexDirection" to "column", "alignItems" to "center")), "color-bg" to _pS(_uM("width" to "440rpx", "height" to "440rpx", "position" to "relative", "display" to "flex", "justifyContent" to "center", "alignItems" to "center")), "color-ring" to _pS(_uM("width" to "440rpx", "height" to "440rpx")), "color-preview" to _pS(_uM("position" to "absolute", "width" to "160rpx", "height" to "160rpx", "borderTopLeftRadius" to "80rpx", "borderTopRightRadius" to "80rpx", "borderBottomRightRadius" to "80rpx", "borderBottomLeftRadius" to "80rpx", "display" to "flex", "justifyContent" to "center", "alignItems" to "center", "borderTopWidth" to "4rpx", "borderRightWidth" to "4rpx", "borderBottomWidth" to "4rpx", "borderLeftWidth" to "4rpx", "borderTopStyle" to "solid", "borderRightStyle" to "solid", "borderBottomStyle" to "solid", "borderLeftStyle" to "solid", "borderTopColor" to "#ffffff", "borderRightColor" to "#ffffff", "borderBottomColor" to "#ffffff", "borderLeftColor" to "#ffffff")), "color-pan-text" to _pS(_uM("fontSize" to "28rpx", "fontWeight" to 700, "color" to "#ffffff")), "color-thumb" to _pS(_uM("position" to "absolute", "width" to "36rpx", "height" to "36rpx", "marginLeft" to "-18rpx", "marginTop" to "-18rpx", "borderTopLeftRadius" to "18rpx", "borderTopRightRadius" to "18rpx", "borderBottomRightRadius" to "18rpx", "borderBottomLeftRadius" to "18rpx", "borderTopWidth" to "6rpx", "borderRightWidth" to "6rpx", "borderBottomWidth" to "6rpx", "borderLeftWidth" to "6rpx", "borderTopStyle" to "solid", "borderRightStyle" to "solid", "borderBottomStyle" to "solid", "borderLeftStyle" to "solid", "borderTopColor" to "#ffffff", "borderRightColor" to "#ffffff", "borderBottomColor" to "#ffffff", "borderLeftColor" to "#ffffff", "boxShadow" to "0 2px 8px rgba(0, 0, 0, 0.35)")), "btn-row" to _pS(_uM("width" to "100%", "marginTop" to "40rpx", "display" to "flex", "flexDirection" to "row", "justifyContent" to "space-between")), "lee-btn" to _pS(_uM("backgroundColor" to "rgba(0,0,0,0)", "width" to "36%", "height" to "80rpx", "display" to "flex", "alignItems" to "center", "justifyContent" to "center", "borderTopLeftRadius" to "50rpx", "borderTopRightRadius" to "50rpx", "borderBottomRightRadius" to "50rpx", "borderBottomLeftRadius" to "50rpx", "borderTopWidth" to "5rpx", "borderRightWidth" to "5rpx", "borderBottomWidth" to "5rpx", "borderLeftWidth" to "5rpx", "borderTopStyle" to "solid", "borderRightStyle" to "solid", "borderBottomStyle" to "solid", "borderLeftStyle" to "solid", "borderTopColor" to "#ffffff", "borderRightColor" to "#ffffff", "borderBottomColor" to "#ffffff", "borderLeftColor" to "#ffffff")), "lee-btn-text" to _pS(_uM("color" to "#ffffff", "fontSize" to "30rpx", "fontWeight" to "bold")))
            }
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any?> = _uM()
        var props = _nP(_uM())
        var propsNeedCastKeys: UTSArray<String> = _uA()
        var components: Map<String, CreateVueComponent> = _uM()
    }
}
