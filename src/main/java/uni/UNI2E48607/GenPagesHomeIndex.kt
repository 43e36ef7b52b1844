package uni.UNI2E48607

import io.dcloud.uniapp.extapi.navigateTo as uni_navigateTo
import io.dcloud.uniapp.extapi.redirectTo as uni_redirectTo
import io.dcloud.uniapp.framework.Page
import io.dcloud.uniapp.framework.extapi.NavigateToOptions
import io.dcloud.uniapp.framework.extapi.RedirectToOptions
import io.dcloud.uniapp.framework.onPageShow
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.Fragment
import io.dcloud.uniapp.vue.RenderHelpers
import io.dcloud.uniapp.vue._cC
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.shared._nC
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts.compareTo
import io.dcloud.uts.inc
import uts.sdk.modules.mxlJlSdk.getCurrentBleDeviceId
import uts.sdk.modules.mxlJlSdk.isBleChannelReady

open class GenPagesHomeIndex : Page {
    open var deviceItems: UTSArray<DeviceItem> by `$data`
    open var hasLogin: Boolean by `$data`
    open var isOpeningDevice: Boolean by `$data`
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer)  {
        onPageShow(fun(){
            if (loginUserInfo == null) {
                uni_redirectTo(RedirectToOptions(url = "/pages/device/search"))
                return
            }
            refreshPageState()
        }
        , __ins)
    }
    open var refreshPageState = ::gen_refreshPageState_fn
    open fun gen_refreshPageState_fn() {
        hasLogin = loginUserInfo != null
        val devices = loadPersistedDevices()
        val bleChannelReady = isBleChannelReady()
        val currentBleDeviceId = getCurrentBleDeviceId()
        val nextDeviceItems = UTSArray<DeviceItem>()
        var i: Number = 0
        while(i < devices.length){
            val device = devices[i]
            val isWarm = device.deviceType == DEVICE_TYPE_WARM
            // A device only counts as connected when it is the one on the ready BLE channel
            nextDeviceItems.push(DeviceItem(deviceId = device.deviceId, deviceType = device.deviceType, displayName = getDeviceDisplayName(device.name), icon = getDeviceIconPath(device.name), stateText = if (device.connected && bleChannelReady && currentBleDeviceId == device.deviceId) {
                "\u5DF2\u8FDE\u63A5"
            } else {
                "\u5DF2\u79BB\u7EBF"
            }
            , isWarm = isWarm))
            i++
        }
        deviceItems = nextDeviceItems
    }
    open var jumpLogin = ::gen_jumpLogin_fn
    open fun gen_jumpLogin_fn() {
        uni_navigateTo(NavigateToOptions(url = "/pages/login/login"))
    }
    open var onAvatarClick = ::gen_onAvatarClick_fn
    open fun gen_onAvatarClick_fn() {
        openAvatarMenu()
    }
    open var goSearch = ::gen_goSearch_fn
    open fun gen_goSearch_fn() {
        uni_navigateTo(NavigateToOptions(url = "/pages/device/search"))
    }
    open var openDeviceItem = ::gen_openDeviceItem_fn
    open fun gen_openDeviceItem_fn(item: DeviceItem) {
        if (isOpeningDevice) {
            return
        }
        isOpeningDevice = true
        val targetUrl = if (item.deviceType == DEVICE_TYPE_CUP) "/pages/device/cup/index" else "/pages/device/warm/index"
        openPersistedDeviceById(item.deviceId, targetUrl, fun(){
            refreshPageState()
        }
        , fun(){
            isOpeningDevice = false
        }
        )
    }
    override fun data(): Map<String, Any?> {
        return _uM("deviceItems" to UTSArray<DeviceItem>(), "hasLogin" to false, "isOpeningDevice" to false)
    }
    companion object {
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy { 
            _nCS(_uA(
                styles0
            ))
         }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM("home-page" to _pS(_uM("paddingTop" to "48rpx", "paddingRight" to "24rpx", "paddingBottom" to "48rpx", "paddingLeft" to "24rpx", "backgroundColor" to "#edf3f8")), "top-view" to _pS(_uM("paddingLeft" to "24rpx", "paddingRight" to "24rpx", "marginTop" to "24rpx", "width" to "100%", "height" to "114rpx", "flexDirection" to "row", "alignItems" to "center", "justifyContent" to "space-between")), "author-box" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "height" to "114rpx", "flexDirection" to "row", "alignItems" to "center")), "avatar-place" to _pS(_uM("width" to "114rpx", "height" to "114rpx", "marginRight" to "18rpx", "borderTopLeftRadius" to "57rpx", "borderTopRightRadius" to "57rpx", "borderBottomRightRadius" to "57rpx", "borderBottomLeftRadius" to "57rpx")), "author-desc" to _pS(_uM("height" to "114rpx", "justifyContent" to "center")), "hello" to _pS(_uM("fontSize" to "48rpx", "fontWeight" to 500, "color" to "#052773")), "welcome" to _pS(_uM("marginTop" to "4rpx", "fontSize" to "24rpx", "color" to "#6e6e6e")), "jump-login" to _pS(_uM("height" to "114rpx", "alignItems" to "center", "justifyContent" to "center")), "login-icon" to _pS(_uM("width" to "54rpx", "height" to "54rpx")), "device-main" to _pS(_uM("width" to "100%", "flexDirection" to "row", "flexWrap" to "wrap", "justifyContent" to "space-between", "alignContent" to "flex-start", "marginTop" to "44rpx")), "device-card" to _pS(_uM("width" to "48%", "height" to "284rpx", "marginBottom" to "20rpx", "paddingTop" to "16rpx", "paddingRight" to "10rpx", "paddingBottom" to "16rpx", "paddingLeft" to "10rpx", "justifyContent" to "space-between")), "device-image" to _pS(_uM("width" to "100%", "height" to "130rpx")), "warm-device-image" to _pS(_uM("width" to "244rpx", "height" to "126rpx")), "cup-device-image" to _pS(_uM("width" to "90rpx", "height" to "130rpx", "alignSelf" to "center")), "device-name" to _pS(_uM("fontSize" to "40rpx", "fontWeight" to 700, "color" to "#8c8c8c")), "device-state" to _pS(_uM("fontSize" to "20rpx", "fontWeight" to 500, "color" to "#8d8d8d")), "add-device" to _pS(_uM("width" to "100%", "height" to "70rpx", "alignItems" to "center", "justifyContent" to "center", "marginTop" to "14rpx")), "add-button" to _pS(_uM("width" to "160rpx", "height" to "70rpx", "borderTopLeftRadius" to "214rpx", "borderTopRightRadius" to "214rpx", "borderBottomRightRadius" to "214rpx", "borderBottomLeftRadius" to "214rpx", "alignItems" to "center", "justifyContent" to "center")), "add-icon" to _pS(_uM("width" to "32rpx", "height" to "32rpx")))
            }
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any?> = _uM()
        var props = _nP(_uM())
        var propsNeedCastKeys: UTSArray<String> = UTSArray()
        var components: Map<String, CreateVueComponent> = _uM()
    }
    override fun `$render`(): Any? {
        this.`$`.renderCache
        return _cE("scroll-view", _uM("class" to "page home-page", "scroll-y" to "true"), _uA(
            _cE("view", _uM("class" to "top-view"), _uA(
                _cE("view", _uM("class" to "author-box", "onClick" to onAvatarClick), _uA(
                    _cE("image", _uM("class" to "avatar-place", "src" to "/static/assets/icons/autorDefault.png", "mode" to "aspectFit")),
                    _cE("view", _uM("class" to "author-desc"), _uA(
                        _cE("text", _uM("class" to "hello"), "Hello!"),
                        _cE("text", _uM("class" to "welcome"), "\u6B22\u8FCE\u4F7F\u7528")
                    ))
                ), 8, _uA(
                    "onClick"
                )),
                if (isTrue(!hasLogin)) {
                    _cE("view", _uM("key" to 0, "class" to "jump-login", "onClick" to jumpLogin), _uA(
                        _cE("image", _uM("class" to "login-icon", "src" to "/static/assets/icons/create.png", "mode" to "aspectFit"))
                    ), 8, _uA(
                        "onClick"
                    ))
                } else {
                    _cC("v-if", true)
                }
            )),
            _cE("view", _uM("class" to "device-main"), _uA(
                _cE(Fragment, null, RenderHelpers.renderList(deviceItems, fun(item, _, _, _): Any {
                    return _cE("view", _uM("key" to item.deviceId, "class" to "device-card mxl-soft-card mxl-soft-card-radius-8", "onClick" to fun(){
                        openDeviceItem(item)
                    }
                    ), _uA(
                        _cE("image", _uM("class" to _nC(_uA(
                            "device-image",
                            if (item.isWarm) {
                                "warm-device-image"
                            } else {
                                "cup-device-image"
                            }
                        )), "src" to item.icon, "mode" to "aspectFit"), null, 10, _uA(
                            "src"
                        )),
                        _cE("text", _uM("class" to "device-name"), _tD(item.displayName), 1),
                        _cE("text", _uM("class" to "device-state"), _tD(item.stateText), 1)
                    ), 8, _uA(
                        "onClick"
                    ))
                }
                ), 128),
                _cE("view", _uM("class" to "add-device"), _uA(
                    _cE("view", _uM("class" to "add-button mxl-soft-card", "onClick" to goSearch), _uA(
                        _cE("image", _uM("class" to "add-icon", "src" to "/static/assets/icons/add.png", "mode" to "aspectFit"))
                    ), 8, _uA(
                        "onClick"
                    ))
                ))
            ))
        ))
    }
}
