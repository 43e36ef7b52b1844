package uni.UNI2E48607

import io.dcloud.uniapp.extapi.hideLoading
import io.dcloud.uniapp.extapi.reLaunch as uni_reLaunch
import io.dcloud.uniapp.extapi.showLoading
import io.dcloud.uniapp.extapi.showToast
import io.dcloud.uniapp.framework.Page
import io.dcloud.uniapp.framework.extapi.ReLaunchOptions
import io.dcloud.uniapp.framework.onUnload
import io.dcloud.uniapp.runtime.UniInputEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSRegExp
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts.clearInterval
import io.dcloud.uts.compareTo
import io.dcloud.uts.setInterval

import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions
import uts.sdk.modules.DCloudUniShowLoading.ShowLoadingOptions

open class GenPagesLoginLogin : Page {
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer) {
        // Stop a running countdown when the page is unloaded
        onUnload(fun(){
            if (codeTimer > 0) {
                clearInterval(codeTimer)
                codeTimer = 0
            }
        }
        , __ins)
    }
    override fun `$render`(): Any? {
        val _cache = this.`$`.renderCache
        return _cE("view", _uM("class" to "login-page"), _uA(
            _cE("image", _uM("class" to "page-background", "src" to "/static/assets/icons/background.jpeg", "mode" to "aspectFill")),
            _cE("view", _uM("class" to "login-content mxehl-background"), _uA(
                _cE("view", _uM("class" to "mxehl-top-view"), _uA(
                    _cE("image", _uM("class" to "top-flag", "src" to "/static/assets/icons/topFlag.png", "mode" to "aspectFit"))
                )),
                _cE("view", _uM("class" to "card"), _uA(
                    _cE("view", _uM("class" to "container"), _uA(
                        _cE("text", _uM("class" to "title"), "欢迎使用"),
                        _cE("view", _uM("class" to "form"), _uA(
                            _cE("view", _uM("class" to "input-block"), _uA(
                                _cE("input", _uM("class" to "input-field", "type" to "number", "modelValue" to mobile, "onInput" to fun(`$event`: UniInputEvent){
                                    mobile = `$event`.detail.value
                                }
                                , "placeholder" to "手机号/电子邮箱"), null, 40, _uA(
                                    "modelValue",
                                    "onInput"
                                ))
                            )),
                            _cE("view", _uM("class" to "input-block code-field"), _uA(
                                _cE("input", _uM("class" to "code-input", "type" to "number", "modelValue" to msgCode, "onInput" to fun(`$event`: UniInputEvent){
                                    msgCode = `$event`.detail.value
                                }
                                , "placeholder" to "输入验证码"), null, 40, _uA(
                                    "modelValue",
                                    "onInput"
                                )),
                                _cE("view", _uM("class" to "code-btn-hit", "onClick" to getMessageCode), _uA(
                                    _cE("text", _uM("class" to "code-btn"), _tD(codeTips), 1)
                                ), 8, _uA(
                                    "onClick"
                                ))
                            )),
                            _cE("button", _uM("class" to "primary-button", "onClick" to submitLogin), "登 录", 8, _uA(
                                "onClick"
                            ))
                        ))
                    ))
                ))
            ))
        ))
    }
    open var onAgreementChange = ::gen_onAgreementChange_fn
    open fun gen_onAgreementChange_fn(value: Boolean) {
        this.isAgree = value
    }
    open var validatePhone = ::gen_validatePhone_fn
    open fun gen_validatePhone_fn(): Boolean {
        if (this.mobile.length == 0) {
            showToast(ShowToastOptions(title = "请输入手机号码", icon = "none"))
            return false
        }
        val reg = UTSRegExp("^1[3|4|5|7|8|9][0-9]{9}$", "")
        if (!reg.test(this.mobile)) {
            showToast(ShowToastOptions(title = "请输入正确的手机号", icon = "none"))
            return false
        }
        return true
    }
    open var getMessageCode = ::gen_getMessageCode_fn
    open fun gen_getMessageCode_fn() {
        if (!validatePhone()) {
            return
        }
        if (this.codeTips != "获取") {
            showToast(ShowToastOptions(title = "倒计时结束后再发送", icon = "none"))
            return
        }
        showLoading(ShowLoadingOptions(title = "正在获取验证码"))
        sendSmsCode(this.mobile, fun(message){
            hideLoading(null)
            showToast(ShowToastOptions(title = message, icon = "none"))
            this.startCodeCountdown()
        }
        , fun(errMsg){
            hideLoading(null)
            showToast(ShowToastOptions(title = errMsg, icon = "none"))
        })
    }
    open var startCodeCountdown = ::gen_startCodeCountdown_fn
    open fun gen_startCodeCountdown_fn() {
        var seconds = 60
        this.codeTips = seconds.toString() + "秒"
        this.codeTimer = setInterval(fun(){
            seconds--
            if (seconds <= 0) {
                clearInterval(this.codeTimer)
                this.codeTimer = 0
                this.codeTips = "获取"
            } else {
                this.codeTips = seconds.toString() + "秒"
            }
        }
        , 1000)
    }
    open var submitLogin = ::gen_submitLogin_fn
    open fun gen_submitLogin_fn() {
        if (!ensureLoginAgreementAccepted(this.isAgree)) {
            return
        }
        if (!validatePhone()) {
            return
        }
        if (this.msgCode.length == 0) {
            showToast(ShowToastOptions(title = "请输入验证码", icon = "none"))
            return
        }
        smsLogin(SmsLoginParams(mobile = this.mobile, code = this.msgCode), fun(userInfo, message){
            showToast(ShowToastOptions(title = message, icon = "none"))
            saveLoginUserInfo(userInfo)
            val enterApp = fun(){
                val currentUserInfo = getLoginUserInfo()
                if (currentUserInfo != null && isProfileCompleted(currentUserInfo)) {
                    uni_reLaunch(ReLaunchOptions(url = "/pages/home/index"))
                } else {
                    uni_reLaunch(ReLaunchOptions(url = "/pages/login/profile"))
                }
            }
            refreshLoginUserInfo(fun(_refreshedUserInfo){
                enterApp()
            }
            , fun(_errMsg){
                enterApp()
            }
            )
        }
        , fun(errMsg){
            showToast(ShowToastOptions(title = errMsg, icon = "none"))
        }
        )
    }
    override fun data(): Map<String, Any?> {
        return _uM(
            "mobile" to "",
            "msgCode" to "",
            "codeTips" to "获取",
            "codeTimer" to 0,
            "isAgree" to false
        )
    }
    var mobile: String by `$data`
    var msgCode: String by `$data`
    var codeTips: String by `$data`
    var codeTimer: Number by `$data`
    var isAgree: Boolean by `$data`
    companion object {
        var inheritAttrs = true
        var components: Map<String, CreateVueComponent> = _uM()
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any> = _uM()
        var props = _nP(_uM())
        var propsNeedCastKeys: UTSArray<String> = _uA()
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                styles0
            ))
        }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM("login-page" to _pS(_uM("width" to "100%", "flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "position" to "relative")), "page-background" to _pS(_uM("position" to "absolute", "left" to 0, "top" to 0, "width" to "100%", "height" to "100%")), "login-content" to _pS(_uM("width" to "100%", "flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "paddingTop" to "20rpx", "paddingLeft" to "4rpx", "paddingRight" to "4rpx", "alignItems" to "center")), "mxehl-background" to _pS(_uM("backgroundColor" to "rgba(0,0,0,0)")), "mxehl-top-view" to _pS(_uM("width" to "100%", "height" to "360rpx", "alignItems" to "center", "justifyContent" to "center")), "top-flag" to _pS(_uM("width" to "100%", "height" to "360rpx")), "card" to _pS(_uM("width" to "100%", "flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%")), "container" to _pS(_uM("width" to "100%", "flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "paddingTop" to "24rpx", "paddingRight" to "60rpx", "paddingBottom" to "40rpx", "paddingLeft" to "60rpx", "borderTopLeftRadius" to "36rpx", "borderTopRightRadius" to "36rpx", "backgroundColor" to "#ffffff")), "title" to _pS(_uM("marginBottom" to "40rpx", "textAlign" to "center", "fontSize" to "48rpx", "fontWeight" to 700, "color" to "#2d91fd")), "form" to _pS(_uM("width" to "100%")), "input-block" to _pS(_uM("marginBottom" to "24rpx")), "input-field" to _pS(_uM("width" to "100%", "height" to "116rpx", "paddingLeft" to "30rpx", "paddingRight" to "30rpx", "borderTopWidth" to "4rpx", "borderRightWidth" to "4rpx", "borderBottomWidth" to "4rpx", "borderLeftWidth" to "4rpx", "borderTopColor" to "#2d91fd", "borderRightColor" to "#2d91fd", "borderBottomColor" to "#2d91fd", "borderLeftColor" to "#2d91fd", "borderTopStyle" to "solid", "borderRightStyle" to "solid", "borderBottomStyle" to "solid", "borderLeftStyle" to "solid", "borderTopLeftRadius" to "30rpx", "borderTopRightRadius" to "30rpx", "borderBottomRightRadius" to "30rpx", "borderBottomLeftRadius" to "30rpx", "backgroundColor" to "#ffffff", "fontSize" to "32rpx", "color" to "#333333")), "code-field" to _pS(_uM("height" to "116rpx", "paddingLeft" to "30rpx", "paddingRight" to "16rpx", "borderTopWidth" to "4rpx", "borderRightWidth" to "4rpx", "borderBottomWidth" to "4rpx", "borderLeftWidth" to "4rpx", "borderTopColor" to "#2d91fd", "borderRightColor" to "#2d91fd", "borderBottomColor" to "#2d91fd", "borderLeftColor" to "#2d91fd", "borderTopStyle" to "solid", "borderRightStyle" to "solid", "borderBottomStyle" to "solid", "borderLeftStyle" to "solid", "borderTopLeftRadius" to "30rpx", "borderTopRightRadius" to "30rpx", "borderBottomRightRadius" to "30rpx", "borderBottomLeftRadius" to "30rpx", "backgroundColor" to "#ffffff", "flexDirection" to "row", "alignItems" to "center")), "code-input" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "height" to "116rpx", "fontSize" to "32rpx", "color" to "#333333")), "code-btn-hit" to _pS(_uM("minWidth" to "120rpx", "height" to "88rpx", "paddingLeft" to "8rpx", "paddingRight" to "8rpx", "alignItems" to "center", "justifyContent" to "center")), "code-btn" to _pS(_uM("textAlign" to "right", "color" to "#4285f4", "fontSize" to "28rpx")), "primary-button" to _pS(_uM("width" to "100%", "height" to "96rpx", "lineHeight" to "96rpx", "marginTop" to "32rpx", "paddingLeft" to 0, "paddingRight" to 0, "borderTopLeftRadius" to "26rpx", "borderTopRightRadius" to "26rpx", "borderBottomRightRadius" to "26rpx", "borderBottomLeftRadius" to "26rpx", "backgroundColor" to "#2d91fd", "color" to "#ffffff", "fontSize" to "34rpx", "fontWeight" to 700)))
            }
    }
}
