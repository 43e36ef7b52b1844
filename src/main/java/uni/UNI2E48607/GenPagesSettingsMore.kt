package uni.UNI2E48607

import io.dcloud.uniapp.extapi.navigateBack as uni_navigateBack
import io.dcloud.uniapp.extapi.navigateTo as uni_navigateTo
import io.dcloud.uniapp.framework.OnLoadOptions
import io.dcloud.uniapp.framework.Page
import io.dcloud.uniapp.framework.extapi.NavigateToOptions
import io.dcloud.uniapp.framework.onLoad
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts._uM

/**
 * Settings menu of a device page (`?type=warm|cup`): firmware and about.
 */
open class GenPagesSettingsMore : Page {
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer) {
        onLoad(fun(options: OnLoadOptions){
            val type = options["type"]
            if (type != null && type.length > 0) {
                this.deviceType = type
            }
        }
        , __ins)
    }
    override fun `$render`(): Any? {
        val _ctx = this
        this.`$`.renderCache
        return _cE("view", _uM("class" to "page more-page"), _uA(
            _cE("view", _uM("class" to "header"), _uA(
                _cE("view", _uM("class" to "header-side", "onClick" to _ctx.goBack), _uA(
                    _cE("image", _uM("class" to "header-back-icon", "src" to "/static/assets/icons/return-left.png", "mode" to "aspectFit"))
                ), 8, _uA(
                    "onClick"
                )),
                _cE("text", _uM("class" to "header-title"), "更多设置"),
                _cE("view", _uM("class" to "header-side"))
            )),
            _cE("view", _uM("class" to "menu"), _uA(
                _cE("view", _uM("class" to "menu-item mxl-soft-card mxl-soft-card-radius-8", "onClick" to _ctx.openFirmware), _uA(
                    _cE("text", _uM("class" to "menu-label"), "固件升级"),
                    _cE("image", _uM("class" to "menu-icon", "src" to "/static/assets/icons/link.png", "mode" to "aspectFit"))
                ), 8, _uA(
                    "onClick"
                )),
                _cE("view", _uM("class" to "menu-item mxl-soft-card mxl-soft-card-radius-8", "onClick" to _ctx.openAbout), _uA(
                    _cE("text", _uM("class" to "menu-label"), "关于我们"),
                    _cE("image", _uM("class" to "menu-icon", "src" to "/static/assets/icons/link.png", "mode" to "aspectFit"))
                ), 8, _uA(
                    "onClick"
                ))
            ))
        ))
    }
    open var deviceType: String by `$data`
    override fun data(): Map<String, Any?> {
        return _uM("deviceType" to DEVICE_TYPE_WARM)
    }
    open var goBack = ::gen_goBack_fn
    open fun gen_goBack_fn() {
        uni_navigateBack(null)
    }
    open var openFirmware = ::gen_openFirmware_fn
    open fun gen_openFirmware_fn() {
        uni_navigateTo(NavigateToOptions(url = "/pages/settings/firmware?type=" + deviceType))
    }
    open var openAbout = ::gen_openAbout_fn
    open fun gen_openAbout_fn() {
        uni_navigateTo(NavigateToOptions(url = "/pages/about/index"))
    }
    companion object {
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                styles0
            ))
        }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM("more-page" to _pS(_uM("width" to "100%", "height" to "100%", "paddingTop" to "48rpx", "paddingRight" to "30rpx", "paddingBottom" to "48rpx", "paddingLeft" to "30rpx", "backgroundColor" to "rgba(0,0,0,0)", "backgroundImage" to "linear-gradient(#ffffff 0%, #EDF3F8 50%, #EDF3F8 100%)")), "header" to _pS(_uM("marginTop" to "32rpx", "width" to "100%", "flexDirection" to "row", "justifyContent" to "space-between", "alignItems" to "center")), "header-side" to _pS(_uM("width" to "60rpx", "height" to "26rpx")), "header-back-icon" to _pS(_uM("width" to "15rpx", "height" to "26rpx")), "header-title" to _pS(_uM("fontSize" to "48rpx", "fontWeight" to 700, "color" to "#2D91FD")), "menu" to _pS(_uM("marginTop" to "60rpx", "width" to "100%")), "menu-item" to _pS(_uM("height" to "114rpx", "marginBottom" to "24rpx", "paddingLeft" to "30rpx", "paddingRight" to "30rpx", "flexDirection" to "row", "justifyContent" to "space-between", "alignItems" to "center")), "menu-label" to _pS(_uM("fontSize" to "30rpx", "color" to "#4A4A4A")), "menu-icon" to _pS(_uM("width" to "24rpx", "height" to "24rpx")))
            }
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any?> = _uM()
        var props = _nP(_uM())
        var propsNeedCastKeys: UTSArray<String> = _uA()
        var components: Map<String, CreateVueComponent> = _uM()
    }
}
