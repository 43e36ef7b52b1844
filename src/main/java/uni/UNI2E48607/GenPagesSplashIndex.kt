package uni.UNI2E48607

import io.dcloud.uniapp.extapi.reLaunch as uni_reLaunch
import io.dcloud.uniapp.extapi.showToast as uni_showToast
import io.dcloud.uniapp.framework.Page
import io.dcloud.uniapp.framework.extapi.ReLaunchOptions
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
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions

/**
 * Privacy consent: the user reads the two agreements and agrees (on to the entry page) or not.
 */
open class GenPagesSplashIndex : Page {
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer) {}
    override fun `$render`(): Any? {
        val _ctx = this
        this.`$`.renderCache
        return _cE("view", _uM("class" to "page splash-page"), _uA(
            _cE("image", _uM("class" to "logo", "src" to "/static/assets/icons/mxehl.png", "mode" to "aspectFit")),
            _cE("view", _uM("class" to "privacy-card"), _uA(
                _cE("text", _uM("class" to "privacy-title"), "服务协议和隐私政策"),
                _cE("text", _uM("class" to "privacy-text"), "请您在使用前仔细阅读并同意以下协议，我们将依据协议保护您的个人信息。"),
                _cE("view", _uM("class" to "privacy-links"), _uA(
                    _cE("text", _uM("class" to "privacy-link", "onClick" to _ctx.openService), "《服务协议》", 8, _uA(
                        "onClick"
                    )),
                    _cE("text", _uM("class" to "privacy-link", "onClick" to _ctx.openPrivacy), "《隐私政策》", 8, _uA(
                        "onClick"
                    ))
                )),
                _cE("view", _uM("class" to "agree-btn", "onClick" to _ctx.agree), _uA(
                    _cE("text", _uM("class" to "agree-text"), "同意并继续")
                ), 8, _uA(
                    "onClick"
                )),
                _cE("view", _uM("class" to "disagree-btn", "onClick" to _ctx.disagree), _uA(
                    _cE("text", _uM("class" to "disagree-text"), "不同意")
                ), 8, _uA(
                    "onClick"
                ))
            ))
        ))
    }
    open var openService = ::gen_openService_fn
    open fun gen_openService_fn() {
        openAgreement("service")
    }
    open var openPrivacy = ::gen_openPrivacy_fn
    open fun gen_openPrivacy_fn() {
        openAgreement("privacy")
    }
    open var agree = ::gen_agree_fn
    open fun gen_agree_fn() {
        setAcceptedPrivacy(true)
        uni_reLaunch(ReLaunchOptions(url = "/pages/device/search"))
    }
    open var disagree = ::gen_disagree_fn
    open fun gen_disagree_fn() {
        // The choice is kept and the page stays: the app is not used without consent
        setAcceptedPrivacy(false)
        uni_showToast(ShowToastOptions(title = "需同意服务协议和隐私政策后才能使用", icon = "none"))
    }
    companion object {
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                styles0
            ))
        }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM("splash-page" to _pS(_uM("width" to "100%", "height" to "100%", "paddingTop" to "120rpx", "paddingRight" to "40rpx", "paddingBottom" to "60rpx", "paddingLeft" to "40rpx", "alignItems" to "center", "backgroundColor" to "rgba(0,0,0,0)", "backgroundImage" to "linear-gradient(#ffffff 0%, #EDF3F8 50%, #EDF3F8 100%)")), "logo" to _pS(_uM("width" to "534rpx", "height" to "480rpx")), "privacy-card" to _pS(_uM("width" to "100%", "marginTop" to "40rpx", "paddingTop" to "36rpx", "paddingRight" to "36rpx", "paddingBottom" to "36rpx", "paddingLeft" to "36rpx", "borderTopLeftRadius" to "16rpx", "borderTopRightRadius" to "16rpx", "borderBottomRightRadius" to "16rpx", "borderBottomLeftRadius" to "16rpx", "backgroundColor" to "#ffffff")), "privacy-title" to _pS(_uM("fontSize" to "36rpx", "fontWeight" to 700, "color" to "#1D2129", "textAlign" to "center")), "privacy-text" to _pS(_uM("marginTop" to "20rpx", "fontSize" to "26rpx", "lineHeight" to "40rpx", "color" to "#4A4A4A")), "privacy-links" to _pS(_uM("marginTop" to "16rpx", "flexDirection" to "row", "justifyContent" to "center")), "privacy-link" to _pS(_uM("fontSize" to "26rpx", "color" to "#2D91FD")), "agree-btn" to _pS(_uM("marginTop" to "40rpx", "height" to "96rpx", "borderTopLeftRadius" to "26rpx", "borderTopRightRadius" to "26rpx", "borderBottomRightRadius" to "26rpx", "borderBottomLeftRadius" to "26rpx", "backgroundColor" to "#2D91FD", "alignItems" to "center", "justifyContent" to "center")), "agree-text" to _pS(_uM("fontSize" to "32rpx", "fontWeight" to 700, "color" to "#ffffff")), "disagree-btn" to _pS(_uM("marginTop" to "20rpx", "height" to "80rpx", "alignItems" to "center", "justifyContent" to "center")), "disagree-text" to _pS(_uM("fontSize" to "28rpx", "color" to "#8e8e8e")))
            }
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any?> = _uM()
        var props = _nP(_uM())
        var propsNeedCastKeys: UTSArray<String> = _uA()
        var components: Map<String, CreateVueComponent> = _uM()
    }
}
