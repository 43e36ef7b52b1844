package uni.UNI2E48607

import io.dcloud.uniapp.extapi.navigateBack as uni_navigateBack
import io.dcloud.uniapp.extapi.navigateTo as uni_navigateTo
import io.dcloud.uniapp.extapi.reLaunch as uni_reLaunch
import io.dcloud.uniapp.extapi.showModal as uni_showModal
import io.dcloud.uniapp.extapi.showToast as uni_showToast
import io.dcloud.uniapp.framework.extapi.NavigateToOptions
import io.dcloud.uniapp.framework.extapi.ReLaunchOptions
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.Fragment
import io.dcloud.uniapp.vue.RenderHelpers
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue._cC
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.onCreated
import io.dcloud.uniapp.vue.withModifiers
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts.numberEquals
import io.dcloud.uts.setTimeout
import uts.sdk.modules.DCloudUniModal.ShowModalOptions
import uts.sdk.modules.DCloudUniModal.ShowModalSuccess
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions
import uts.sdk.modules.mxlBle.MxlBleResult
import uts.sdk.modules.mxlJlSdk.disconnectBleDevice

open class GenComponentsCupCupMoreSheet : VueComponent {
    constructor(instance: ComponentInternalInstance) : super(instance) {
        onCreated(fun() {
            this.refreshTexts()
        }
        , instance)
        this.`$watch`(fun(): Boolean {
            return this.visible
        }
        , fun(visible: Boolean){
            if (visible) {
                this.refreshTexts()
            }
        }
        )
    }
    @Suppress("UNUSED_PARAMETER", "UNUSED_VARIABLE")
    override fun `$render`(): Any? {
        val _ctx = this
        val _cache = this.`$`.renderCache
        return (if (isTrue(_ctx.visible)) {
            _cE("view", _uM("key" to 0, "class" to "sheet-mask", "onClick" to _ctx.closeSheet), _uA(
                _cE("view", _uM("class" to "sheet-panel", "onClick" to withModifiers(_ctx.noop, _uA(
                    "stop"
                ))), _uA(
                    _cE("view", _uM("class" to "sheet-handle")),
                    _cE("scroll-view", _uM("class" to "menu-list", "scroll-y" to "true"), _uA(
                        _cE(Fragment, null, RenderHelpers.renderList(_ctx.menuItems, fun(menuItem, index, position, cached): Any {
                            return _cE("view", _uM("class" to "menu-item", "key" to index, "onClick" to fun(){
                                _ctx.onMenuTap(index)
                            }
                            ), _uA(
                                _cE("text", _uM("class" to "menu-text"), _tD(menuItem), 1)
                            ), 8, _uA(
                                "onClick"
                            ))
                        }
                        ), 128)
                    ))
                ), 8, _uA(
                    "onClick"
                ))
            ), 8, _uA(
                "onClick"
            ))
        } else {
            _cC("v-if", true)
        })
    }
    open var visible: Boolean
        get() {
            return this.`$props`["visible"] as Boolean
        }
        set(value) {
            this.`$props`["visible"] = value
        }
    open var deviceId: String
        get() {
            return this.`$props`["deviceId"] as String
        }
        set(value) {
            this.`$props`["deviceId"] = value
        }
    open var texts: CupLangTexts
        get() {
            return this.`$data`["texts"] as CupLangTexts
        }
        set(value) {
            this.`$data`["texts"] = value
        }
    open var menuItems: UTSArray<String>
        get() {
            return this.`$data`["menuItems"] as UTSArray<String>
        }
        set(value) {
            this.`$data`["menuItems"] = value
        }
    override fun data(): Map<String, Any?> {
        return _uM("texts" to getCupLangTexts(), "menuItems" to UTSArray<String>())
    }
    // Bound to the panel's click with "stop" so taps inside the panel do not close the sheet
    open var noop = ::gen_noop_fn
    open fun gen_noop_fn() {}
    open var refreshTexts = ::gen_refreshTexts_fn
    open fun gen_refreshTexts_fn() {
        this.texts = getCupLangTexts()
        this.menuItems = _uA(
            this.texts.find,
            this.texts.time,
            this.texts.lang,
            this.texts.unbind,
            this.texts.reset,
            this.texts.camera
        )
    }
    open var closeSheet = ::gen_closeSheet_fn
    open fun gen_closeSheet_fn() {
        this.`$emit`("close")
    }
    open var onMenuTap = ::gen_onMenuTap_fn
    // Indices follow the order of menuItems built in refreshTexts
    open fun gen_onMenuTap_fn(index: Number) {
        if (numberEquals(index, 0)) {
            cupDeviceService.findDevice(fun(result: MxlBleResult){
                if (!result.success) {
                    uni_showToast(ShowToastOptions(title = result.message, icon = "none"))
                    this.closeSheet()
                    uni_navigateBack(null)
                    return
                }
                uni_showToast(ShowToastOptions(title = this.texts.commandSent, icon = "none"))
            }
            )
            this.closeSheet()
            return
        }
        if (numberEquals(index, 1)) {
            cupDeviceService.syncTime(fun(result: MxlBleResult){
                if (!result.success) {
                    uni_showToast(ShowToastOptions(title = result.message, icon = "none"))
                    this.closeSheet()
                    uni_navigateBack(null)
                    return
                }
                uni_showToast(ShowToastOptions(title = this.texts.commandSent, icon = "none"))
            }
            )
            this.closeSheet()
            return
        }
        if (numberEquals(index, 2)) {
            this.closeSheet()
            this.`$emit`("lang")
            return
        }
        if (numberEquals(index, 3)) {
            this.confirmUnbind()
            return
        }
        if (numberEquals(index, 4)) {
            this.confirmReset()
            return
        }
        if (numberEquals(index, 5)) {
            this.closeSheet()
            uni_navigateTo(NavigateToOptions(url = "/pages/camera/index"))
        }
    }
    open var confirmUnbind = ::gen_confirmUnbind_fn
    open fun gen_confirmUnbind_fn() {
        val cached = getPersistedDeviceByType(DEVICE_TYPE_CUP)
        val deviceName = if (cached != null) {
            cached.name
        } else {
            "MLC-05"
        }
        uni_showModal(ShowModalOptions(title = "温馨提示", content = "解绑后，需前往手机设置-蓝牙-忽略此设备(" + deviceName + "）才能正常搜索!", confirmText = this.texts.save, success = fun(success: ShowModalSuccess){
            if (success.confirm) {
                this.handleUnbind()
            }
        }
        ))
    }
    open var confirmReset = ::gen_confirmReset_fn
    open fun gen_confirmReset_fn() {
        val cached = getPersistedDeviceByType(DEVICE_TYPE_CUP)
        val deviceName = if (cached != null) {
            cached.name
        } else {
            "MLC-05"
        }
        uni_showModal(ShowModalOptions(title = "温馨提示", content = "恢复出厂后，需前往手机设置-蓝牙-忽略此设备(" + deviceName + "）才能正常搜索", confirmText = this.texts.save, success = fun(success: ShowModalSuccess){
            if (success.confirm) {
                this.handleReset()
            }
        }
        ))
    }
    open var handleUnbind = ::gen_handleUnbind_fn
    open fun gen_handleUnbind_fn() {
        cupDeviceService.unbindDevice(fun(result: MxlBleResult){
            if (!result.success) {
                uni_showToast(ShowToastOptions(title = result.message, icon = "none"))
                this.closeSheet()
                return
            }
            if (this.deviceId.length > 0) {
                removePersistedDevice(this.deviceId)
            }
            disconnectBleDevice()
            uni_showToast(ShowToastOptions(title = this.texts.commandSent, icon = "none"))
            this.closeSheet()
            setTimeout(fun(){
                uni_reLaunch(ReLaunchOptions(url = "/pages/home/index"))
            }
            , 1000)
        }
        )
    }
    open var handleReset = ::gen_handleReset_fn
    open fun gen_handleReset_fn() {
        cupDeviceService.resetDevice(fun(result: MxlBleResult){
            if (!result.success) {
                uni_showToast(ShowToastOptions(title = result.message, icon = "none"))
                this.closeSheet()
                return
            }
            uni_showToast(ShowToastOptions(title = this.texts.commandSent, icon = "none"))
            this.closeSheet()
            setTimeout(fun(){
                uni_reLaunch(ReLaunchOptions(url = "/pages/home/index"))
            }
            , 1000)
        }
        )
    }
    companion object {
        var name = "CupMoreSheet"
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(styles0))
        }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM(
                    "sheet-mask" to _pS(_uM("position" to "fixed", "left" to 0, "right" to 0, "top" to 0, "bottom" to 0, "zIndex" to 1000, "backgroundColor" to "rgba(0,0,0,0.35)", "justifyContent" to "flex-end")),
                    "sheet-panel" to _pS(_uM("maxHeight" to "900rpx", "paddingTop" to "24rpx", "paddingRight" to "24rpx", "paddingBottom" to "40rpx", "paddingLeft" to "24rpx", "borderTopLeftRadius" to "24rpx", "borderTopRightRadius" to "24rpx", "backgroundColor" to "#ffffff")),
                    "sheet-handle" to _pS(_uM("width" to "64rpx", "height" to "8rpx", "borderTopLeftRadius" to "8rpx", "borderTopRightRadius" to "8rpx", "borderBottomRightRadius" to "8rpx", "borderBottomLeftRadius" to "8rpx", "backgroundColor" to "#e6e6e6", "alignSelf" to "center")),
                    "menu-list" to _pS(_uM("marginTop" to "20rpx", "maxHeight" to "720rpx")),
                    "menu-item" to _pS(_uM("height" to "120rpx", "marginBottom" to "18rpx", "paddingLeft" to "24rpx", "paddingRight" to "24rpx", "borderTopLeftRadius" to "18rpx", "borderTopRightRadius" to "18rpx", "borderBottomRightRadius" to "18rpx", "borderBottomLeftRadius" to "18rpx", "backgroundColor" to "#f2f2f2", "justifyContent" to "center")),
                    "menu-text" to _pS(_uM("fontSize" to "30rpx", "color" to "#333333"))
                )
            }
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any?> = _uM("close" to null, "lang" to null, "camera" to null)
        var props = _nP(
            _uM(
                "visible" to _uM("type" to "Boolean", "default" to false),
                "deviceId" to _uM("type" to "String", "default" to "")
            )
        )
        var propsNeedCastKeys = _uA(
            "visible",
            "deviceId"
        )
        var components: Map<String, CreateVueComponent> = _uM()
    }
}
