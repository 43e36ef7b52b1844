package uni.UNI2E48607

import io.dcloud.uniapp.extapi.navigateBack
import io.dcloud.uniapp.extapi.showToast
import io.dcloud.uniapp.framework.OnLoadOptions
import io.dcloud.uniapp.framework.Page
import io.dcloud.uniapp.framework.onLoad
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import kotlin.reflect.KFunction
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions

open class GenPagesSettingsFirmware : Page {
    constructor(__ins: ComponentInternalInstance, __renderer: String) : super(__ins, __renderer) {
        onLoad(fun(options: OnLoadOptions){
            var deviceType = options["type"]
            if (deviceType != null && deviceType.length > 0) {
                this.deviceType = deviceType
            }
            loadPersistedDevices()
            var persistedDevice = getPersistedDeviceByType(this.deviceType as String)
            if (persistedDevice != null) {
                this.deviceName = getDeviceDisplayName(persistedDevice.name)
            }
        }
        , __ins)
    }
    override fun `$render`(): Any? {
        val _cache = this.`$`.renderCache
        with (this) {
            return _cE("view", _uM("class" to "page firmware-page"), _uA(
                _cE("view", _uM("class" to "header"), _uA(
                    _cE("view", _uM("class" to "header-side header-left", "onClick" to this.goBack), _uA(
                        _cE("image", _uM("class" to "header-back-icon", "src" to "/static/assets/icons/return-left.png", "mode" to "aspectFit"))
                    ), 8, _uA(
                        "onClick"
                    )),
                    _cE("text", _uM("class" to "header-title"), "固件升级"),
                    _cE("view", _uM("class" to "header-side header-right"))
                )),
                _cE("view", _uM("class" to "main"), _uA(
                    _cE("view", _uM("class" to "device-image"), _uA(
                        _cE("image", _uM("class" to "device-img", "src" to this.deviceImage, "mode" to "aspectFit"), null, 8, _uA(
                            "src"
                        ))
                    )),
                    _cE("text", _uM("class" to "device-name"), _tD(this.deviceName), 1),
                    _cE("text", _uM("class" to "device-version"), "版本" + _tD(this.firmwareVersion), 1),
                    _cE("text", _uM("class" to "device-desc"), "您的软件是最新版本")
                )),
                _cE("view", _uM("class" to "footer"), _uA(
                    _cE("view", _uM("class" to "check-btn", "onClick" to this.checkUpgrade), _uA(
                        _cE("text", _uM("class" to "check-text"), "检查升级")
                    ), 8, _uA(
                        "onClick"
                    )),
                    _cE("text", _uM("class" to "version-label"), "固件版本")
                ))
            ));
        }
    }
    open var deviceType: Any? by `$data`
    open var deviceName: String by `$data`
    open var deviceImage: String by `$data`
    open var firmwareVersion: String by `$data`
    open var goBack: KFunction<Unit> = ::gen_goBack_fn
    open fun gen_goBack_fn() {
        navigateBack(null);
    }
    open var checkUpgrade: KFunction<Unit> = ::gen_checkUpgrade_fn
    open fun gen_checkUpgrade_fn() {
        showToast(ShowToastOptions(title = "已是最新版本", icon = "none"));
    }
    companion object {
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                styles0
            ))
        }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM("firmware-page" to _pS(_uM("width" to "100%", "height" to "100%", "display" to "flex", "flexDirection" to "column", "alignItems" to "center", "backgroundColor" to "rgba(0,0,0,0)", "backgroundImage" to "linear-gradient(#ffffff 0%, #EDF3F8 50%, #EDF3F8 100%)")), "header" to _pS(_uM("marginTop" to "32rpx", "width" to "100%", "paddingTop" to "0rpx", "paddingRight" to "20rpx", "paddingBottom" to "0rpx", "paddingLeft" to "20rpx", "display" to "flex", "justifyContent" to "space-between", "alignItems" to "center")), "header-side" to _pS(_uM("width" to "60rpx", "height" to "26rpx")), "header-back-icon" to _pS(_uM("width" to "15rpx", "height" to "26rpx")), "header-title" to _pS(_uM("fontSize" to "48rpx", "fontWeight" to 700, "color" to "#2D91FD")), "main" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "width" to "100%", "marginTop" to "50rpx", "paddingTop" to "36rpx", "paddingRight" to "36rpx", "paddingBottom" to "36rpx", "paddingLeft" to "36rpx", "display" to "flex", "flexDirection" to "column", "alignItems" to "center")), "device-image" to _pS(_uM("width" to "424rpx", "height" to "220rpx", "marginBottom" to "26rpx")), "device-img" to _pS(_uM("width" to "424rpx", "height" to "220rpx")), "device-name" to _pS(_uM("fontSize" to "48rpx", "fontWeight" to 700, "color" to "#1D2129", "textAlign" to "center")), "device-version" to _pS(_uM("marginTop" to "8rpx", "color" to "#555555", "fontSize" to "32rpx", "textAlign" to "center")), "device-desc" to _pS(_uM("marginTop" to "8rpx", "color" to "#555555", "fontSize" to "32rpx", "textAlign" to "center")), "footer" to _pS(_uM("width" to "100%", "paddingTop" to "0rpx", "paddingRight" to "60rpx", "paddingBottom" to "60rpx", "paddingLeft" to "60rpx", "alignItems" to "center")), "check-btn" to _pS(_uM("width" to "100%", "height" to "116rpx", "backgroundColor" to "#2D91FD", "borderTopLeftRadius" to "30rpx", "borderTopRightRadius" to "30rpx", "borderBottomRightRadius" to "30rpx", "borderBottomLeftRadius" to "30rpx", "alignItems" to "center", "justifyContent" to "center")), "check-text" to _pS(_uM("color" to "#ffffff", "fontSize" to "40rpx", "fontWeight" to 700)), "version-label" to _pS(_uM("marginTop" to "30rpx", "color" to "#8e8e8e", "fontSize" to "24rpx")));
            }
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any?> = _uM()
        var props = _nP(_uM())
        var propsNeedCastKeys: UTSArray<String> = _uA()
        var components: Map<String, CreateVueComponent> = _uM()
    }
    override fun data(): Map<String, Any?> {
        return _uM("deviceType" to DEVICE_TYPE_WARM, "deviceName" to "智能暖宫带", "deviceImage" to "/static/assets/icons/nuangongdai.png", "firmwareVersion" to "1.1")
    }
}
