package uni.UNI2E48607

import io.dcloud.uniapp.extapi.navigateBack as uni_navigateBack
import io.dcloud.uniapp.extapi.navigateTo as uni_navigateTo
import io.dcloud.uniapp.extapi.showToast as uni_showToast
import io.dcloud.uniapp.framework.*
import io.dcloud.uniapp.framework.extapi.NavigateToOptions
import io.dcloud.uniapp.vue.*
import io.dcloud.uniapp.vue.shared.*
import io.dcloud.uts.Map
import io.dcloud.uts.*
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions
import uts.sdk.modules.mxlBle.MxlBleDataOptions
import uts.sdk.modules.mxlJlSdk.disconnectBleDevice
import uts.sdk.modules.mxlJlSdk.getCurrentBleDeviceId
import uts.sdk.modules.mxlJlSdk.initJlSdk
import uts.sdk.modules.mxlJlSdk.isBleConnected
import uts.sdk.modules.mxlJlSdk.offBleDataReceived
import uts.sdk.modules.mxlJlSdk.releaseJlSdk
import uts.sdk.modules.mxlJlSdk.sendRawHexToDevice

open class GenPagesDeviceWarmIndex : Page {
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer) {
        onLoad(fun(_: OnLoadOptions) {
            val _ctx = this
            _ctx.hasLogin = loginUserInfo != null
            loadPersistedDevices()
            val persisted = getPersistedDeviceByType(DEVICE_TYPE_WARM)
            if (persisted != null) {
                mxlBleService.setReconnectDeviceInfo(persisted.deviceId, persisted.name)
            }
            val state = initJlSdk()
            console.log("[WARM] initJlSdk: " + state.message)
            if (!state.connected) {
                silentlyReconnectDevice(DEVICE_TYPE_WARM, fun(result){
                    if (result.success) {
                        initJlSdk()
                        _ctx.resetCmd()
                    }
                })
            }
            if (state.connected) {
                _ctx.initTimer = setTimeout(fun() {
                    _ctx.resetCmd()
                }, 2000)
            }
            setTimeout(fun() {
                _ctx.firstLoad = false
            }, 500)
            _ctx.refreshDialCardImage()
        }, __ins)
        onUnload(fun() {
            val _ctx = this
            if (_ctx.initTimer > 0) {
                clearTimeout(_ctx.initTimer)
                _ctx.initTimer = 0
            }
            if (_ctx.bleCallback != null) {
                offBleDataReceived(_ctx.bleCallback!!)
                _ctx.bleCallback = null
            }
            if (!_ctx.keepDeviceConnectionOnUnload) {
                disconnectBleDevice()
                releaseJlSdk()
            }
            _ctx.keepDeviceConnectionOnUnload = false
        }, __ins)
        onPageShow(fun() {
            val _ctx = this
            // Back on this page: the sub-page no longer needs the link when this page closes.
            _ctx.keepDeviceConnectionOnUnload = false
            _ctx.hasLogin = loginUserInfo != null
            if (!isBleConnected()) {
                console.log("[WARM] onShow BLE 物理链路未连接，详情页静默重连")
                silentlyReconnectDevice(DEVICE_TYPE_WARM, fun(result) {
                    if (result.success) {
                        initJlSdk()
                        _ctx.resetCmd()
                    }
                })
            }
            _ctx.refreshDialCardImage()
        }, __ins)
    }
    override fun `$render`(): Any? {
        val _ctx = this
        val _cache = this.`$`.renderCache
        val _component_mxehl_slider = resolveComponent("mxehl-slider")
        return _cE("view", _uM("class" to "warm-main"), _uA(
            _cE("view", _uM("class" to "topView"), _uA(
                _cE("view", _uM("class" to "autorBox", "onClick" to _ctx.onAvatarClick), _uA(
                    _cE("image", _uM("class" to "autorImage", "src" to "/static/assets/icons/autorDefault.png", "mode" to "aspectFit")),
                    _cE("view", _uM("class" to "autorDesc"), _uA(
                        _cE("text", _uM("class" to "name"), "Hello!"),
                        _cE("text", _uM("class" to "desc"), "欢迎使用")
                    ))
                ), 8, _uA(
                    "onClick"
                )),
                if (isTrue(!_ctx.hasLogin)) {
                    _cE("view", _uM("key" to 0, "class" to "jumpLogin", "onClick" to _ctx.jumpLogin), _uA(
                        _cE("image", _uM("class" to "loginIcon", "src" to "/static/assets/icons/create.png", "mode" to "aspectFit"))
                    ), 8, _uA(
                        "onClick"
                    ))
                } else {
                    _cC("v-if", true)
                }
            )),
            _cE("view", _uM("class" to "container"), _uA(
                _cE("view", _uM("class" to "main"), _uA(
                    _cE("text", _uM("class" to "deviceTitle"), "智能暖宫带"),
                    _cE("view", _uM("class" to "deviceDesc"), _uA(
                        _cE("text", _uM("class" to "deviceDesc-label"), _uA(
                            "温度 ",
                            _cE("text", _uM("class" to "value orange", "decode" to ""), "\u00A0" + _tD(_ctx.heatLabel) + "度 ", 1)
                        )),
                        _cE("text", _uM("class" to "deviceDesc-label label-temp"), _uA(
                            "定时 ",
                            _cE("text", _uM("class" to "value blue", "decode" to ""), "\u00A0" + _tD(_ctx.deviceData.timedShutdown) + "分钟 ", 1)
                        ))
                    )),
                    _cE("view", _uM("class" to "deviceImage", "onClick" to _ctx.goDial), _uA(
                        _cE("view", _uM("class" to "deviceImgWrap"), _uA(
                            _cE("image", _uM("class" to "deviceImg", "src" to _ctx.deviceImagePath, "mode" to "aspectFill", "onError" to _ctx.onDeviceImageError), null, 40, _uA(
                                "src",
                                "onError"
                            ))
                        ))
                    ), 8, _uA(
                        "onClick"
                    )),
                    _cE("view", _uM("class" to "deviceControl"), _uA(
                        _cE("view", _uM("class" to "control-button powerOn", "onClick" to _ctx.closeClick), _uA(
                            _cE("image", _uM("class" to "button-icon", "src" to "/static/assets/icons/close.png", "mode" to "aspectFit")),
                            _cE("text", _uM("class" to "button-label"), "关机")
                        ), 8, _uA(
                            "onClick"
                        )),
                        _cE("view", _uM("class" to "control-button setting", "onClick" to _ctx.openSetting), _uA(
                            _cE("image", _uM("class" to "button-icon", "src" to "/static/assets/icons/setting.png", "mode" to "aspectFit")),
                            _cE("text", _uM("class" to "button-label"), "设置")
                        ), 8, _uA(
                            "onClick"
                        ))
                    )),
                    _cE("view", _uM("class" to "deviceFunction"), _uA(
                        _cE("view", _uM("class" to "funcCard", "onClick" to _ctx.colorSettingClick), _uA(
                            _cE("view", _uM("class" to "funcCard-title", "style" to _nS(_uM("display" to "flex", "justify-content" to "space-between"))), _uA(
                                _cE("text", null, "灯光设置")
                            ), 4),
                            _cE("view", _uM("class" to "funcCard-main"), _uA(
                                _cE("image", _uM("class" to "funcCard-icon music", "style" to _nS(_uM("width" to "100rpx", "height" to "100rpx")), "src" to "/static/assets/icons/light.png", "mode" to "aspectFit"), null, 4)
                            ))
                        ), 8, _uA(
                            "onClick"
                        )),
                        _cE("view", _uM("class" to "funcCard funcCard-even"), _uA(
                            _cE("view", _uM("class" to "funcCard-title"), _uA(
                                _cE("text", null, "加热模式"),
                                _cE("text", _uM("class" to "funcCard-value orange", "decode" to ""), "\u00A0" + _tD(_ctx.arr2[_ctx.deviceData.heatingTemp]), 1)
                            )),
                            _cE("view", _uM("class" to "funcCard-main"), _uA(
                                _cV(_component_mxehl_slider, _uM("style" to _nS(_uM("width" to "100%")), "value" to _ctx.deviceData.heatingTemp, "onInput" to fun(`$event`: Number){
                                    _ctx.deviceData.heatingTemp = `$event`
                                }, "customLabel" to _ctx.heatingLabelText, "min" to 0, "max" to 4, "start" to 0, "end" to 4, "height" to 96, "activeColor" to "#FFA328", "onChange" to _ctx.jiareChange), null, 8, _uA(
                                    "style",
                                    "value",
                                    "onInput",
                                    "customLabel",
                                    "onChange"
                                ))
                            ))
                        )),
                        _cE("view", _uM("class" to "funcCard"), _uA(
                            _cE("view", _uM("class" to "funcCard-title"), _uA(
                                _cE("text", null, "按摩模式"),
                                _cE("text", _uM("class" to "funcCard-value blue", "decode" to ""), "\u00A0" + _tD(_ctx.arr1[_ctx.deviceData.gear]), 1)
                            )),
                            _cE("view", _uM("class" to "funcCard-main"), _uA(
                                _cV(_component_mxehl_slider, _uM("style" to _nS(_uM("width" to "100%")), "value" to _ctx.deviceData.gear, "onInput" to fun(`$event`: Number){
                                    _ctx.deviceData.gear = `$event`
                                }, "unit" to "档", "min" to 0, "max" to 5, "start" to 0, "end" to 5, "height" to 96, "onChange" to _ctx.anmoChange), null, 8, _uA(
                                    "style",
                                    "value",
                                    "onInput",
                                    "onChange"
                                ))
                            ))
                        )),
                        _cE("view", _uM("class" to "funcCard funcCard-even"), _uA(
                            _cE("view", _uM("class" to "funcCard-title"), _uA(
                                _cE("text", null, "定时关机"),
                                _cE("text", _uM("class" to "funcCard-value blue", "decode" to ""), "\u00A0" + _tD(_ctx.deviceData.timedShutdown) + "分钟 ", 1)
                            )),
                            _cE("view", _uM("class" to "funcCard-main"), _uA(
                                _cV(_component_mxehl_slider, _uM("style" to _nS(_uM("width" to "100%")), "value" to _ctx.deviceData.timedShutdown, "onInput" to fun(`$event`: Number){
                                    _ctx.deviceData.timedShutdown = `$event`
                                }, "step" to 1, "label" to false, "min" to 0, "max" to 120, "start" to 0, "end" to 120, "height" to 96, "onChange" to _ctx.timeChange), null, 8, _uA(
                                    "style",
                                    "value",
                                    "onInput",
                                    "onChange"
                                ))
                            ))
                        )),
                        _cE("view", _uM("class" to "funcCard", "onClick" to _ctx.auntieCycle), _uA(
                            _cE("view", _uM("class" to "funcCard-title"), _uA(
                                _cE("text", null, "生理周期")
                            )),
                            _cE("view", _uM("class" to "funcCard-main"), _uA(
                                _cE("image", _uM("class" to "funcCard-icon calendar", "src" to "/static/assets/icons/calendar.png", "mode" to "aspectFit"))
                            ))
                        ), 8, _uA(
                            "onClick"
                        ))
                    ))
                ))
            ))
        ))
    }
    open var hasLogin: Boolean by `$data`
    open var firstLoad: Boolean by `$data`
    open var heatLabel: String by `$data`
    open var deviceImagePath: String by `$data`
    open var arr1: UTSJSONObject by `$data`
    open var arr2: UTSJSONObject by `$data`
    open var deviceData: WarmDeviceData by `$data`
    open var debounceTimers: Map<String, Number> by `$data`
    open var initTimer: Number by `$data`
    open var bleCallback: MxlBleDataOptions? by `$data`
    open var keepDeviceConnectionOnUnload: Boolean by `$data`
    open var heatingLabelText: String by `$data`
    open fun gen_hasBleConnection_fn(): Boolean {
        return getCurrentBleDeviceId().length > 0
    }
    open fun gen_sendCommand_fn(hex: String, label: String): Unit {
        if (getCurrentBleDeviceId().length === 0) {
            uni_showToast(ShowToastOptions(title = "蓝牙未连接", icon = "none"))
            return
        }
        val result = sendRawHexToDevice(hex)
        if (!result.success) {
            uni_showToast(ShowToastOptions(title = label + "发送失败: " + result.message, icon = "none"))
            console.log("[WARM] sendCommand 失败: " + label + " -> " + result.message)
        }
    }
    open fun gen_resetCmd_fn(): Unit {
        val _ctx = this
        val now = Date()
        var cmd = "55550806" + toHex2(now.getFullYear() - 2000) + toHex2(now.getMonth() + 1) + toHex2(now.getDate()) + toHex2(now.getHours()) + toHex2(now.getMinutes()) + toHex2(now.getSeconds()) + "AAAA"
        sendRawHexToDevice(cmd + crc16Hex(cmd))
        cmd = "55550602FFFFAAAA"
        sendRawHexToDevice(cmd + crc16Hex(cmd))
        cmd = "5555020100AAAA"
        sendRawHexToDevice(cmd + crc16Hex(cmd))
        cmd = "5555010100AAAA"
        sendRawHexToDevice(cmd + crc16Hex(cmd))
        cmd = "555503030000000000AAAA"
        sendRawHexToDevice(cmd + crc16Hex(cmd))
        console.log("[WARM] resetCmd 完成: 时间同步+取消定时+加热关闭+按摩关闭+灯光关闭")
        _ctx.refreshDialCardImage()
    }
    open fun gen_onAvatarClick_fn(): Unit {
        openAvatarMenu()
    }
    open fun gen_jumpLogin_fn(): Unit {
        uni_navigateTo(NavigateToOptions(url = "/pages/login/login"))
    }
    // Each key (one per slider) has its own timer, so a change on one slider never cancels another's command.
    open fun gen_debounceSend_fn(fn: () -> Unit, delay: Number, key: String = ""): Unit {
        val _ctx = this
        val timer = _ctx.debounceTimers[key]
        if (timer != null && timer > 0) {
            clearTimeout(timer)
        }
        _ctx.debounceTimers[key] = setTimeout(fn, delay)
    }
    open fun gen_jiareChange_fn(e: Number): Unit {
        val _ctx = this
        if (_ctx.firstLoad) {
            return
        }
        _ctx.debounceSend(fun(){
            var v = e
            if (v < 0) {
                v = 0
            }
            if (v > 4) {
                v = 4
            }
            val cmd = "55550201" + toHex2(v) + "AAAA"
            val fullCmd = cmd + crc16Hex(cmd)
            _ctx.sendCommand(fullCmd, "加热")
        }
        , 500, "加热")
        if (numberEquals(e, 1)) {
            _ctx.heatLabel = "35"
        } else if (numberEquals(e, 2)) {
            _ctx.heatLabel = "45"
        } else if (numberEquals(e, 3)) {
            _ctx.heatLabel = "55"
        } else if (numberEquals(e, 4)) {
            _ctx.heatLabel = "65"
        } else {
            _ctx.heatLabel = "0"
        }
    }
    open fun gen_anmoChange_fn(e: Number): Unit {
        val _ctx = this
        if (_ctx.firstLoad) {
            return
        }
        _ctx.debounceSend(fun(){
            var v = e
            if (v < 0) {
                v = 0
            }
            if (v > 5) {
                v = 5
            }
            val cmd = "55550101" + toHex2(v) + "AAAA"
            val fullCmd = cmd + crc16Hex(cmd)
            _ctx.sendCommand(fullCmd, "按摩")
        }
        , 500, "按摩")
    }
    open fun gen_timeChange_fn(e: Number): Unit {
        val _ctx = this
        if (_ctx.firstLoad) {
            return
        }
        _ctx.debounceSend(fun(){
            val hex = minutesToHexPair(io.dcloud.uts.Math.floor(e))
            val cmd = "55550602" + hex[0] + hex[1] + "AAAA"
            val fullCmd = cmd + crc16Hex(cmd)
            _ctx.sendCommand(fullCmd, "定时")
        }
        , 500, "定时")
    }
    open fun gen_closeClick_fn(): Unit {
        val _ctx = this
        val cmd = "55550603000001AAAA"
        val fullCmd = cmd + crc16Hex(cmd)
        _ctx.sendCommand(fullCmd, "关机")
        setTimeout(fun() {
            uni_navigateBack(null)
        }, 500)
    }
    open fun gen_colorSettingClick_fn(): Unit {
        val _ctx = this
        _ctx.keepDeviceConnectionOnUnload = true
        uni_navigateTo(NavigateToOptions(url = "/pages/device/light"))
    }
    open fun gen_openSetting_fn(): Unit {
        val _ctx = this
        _ctx.keepDeviceConnectionOnUnload = true
        uni_navigateTo(NavigateToOptions(url = "/pages/settings/more?type=warm"))
    }
    open fun gen_auntieCycle_fn(): Unit {
        val _ctx = this
        _ctx.keepDeviceConnectionOnUnload = true
        uni_navigateTo(NavigateToOptions(url = "/pages/period/index"))
    }
    open fun gen_goDial_fn(): Unit {
        val _ctx = this
        _ctx.keepDeviceConnectionOnUnload = true
        uni_navigateTo(NavigateToOptions(url = "/pages/dial/index?type=warm"))
    }
    open fun gen_refreshDialCardImage_fn(): Unit {
        val _ctx = this
        deviceStore.restoreDialImageState()
        val path = deviceStore.currentDialImagePath
        if (path.length > 0) {
            _ctx.deviceImagePath = path
        } else {
            _ctx.deviceImagePath = "/static/assets/icons/add_photo.png"
        }
    }
    open var onDeviceImageError = ::gen_onDeviceImageError_fn
    open fun gen_onDeviceImageError_fn() {
        val _ctx = this
        _ctx.deviceImagePath = "/static/assets/icons/add_photo.png"
    }
    override fun data(): Map<String, Any?> {
        return _uM("hasLogin" to false, "firstLoad" to true, "heatLabel" to "0", "deviceImagePath" to "/static/assets/icons/add_photo.png", "arr1" to _uO("1" to "揉压模式", "2" to "指压模式", "3" to "按压模式", "4" to "滚压模式", "5" to "颤压模式", "0" to "关闭"), "arr2" to _uO("1" to "日常护理", "2" to "腰腹热敷", "3" to "经期护理", "4" to "痛经福音", "0" to "关闭"), "deviceData" to WarmDeviceData("33", "", "腰腹热敷", "指压模式", 0, 0, 0, false), "debounceTimers" to _uM<String, Number>(), "initTimer" to 0, "bleCallback" to null, "keepDeviceConnectionOnUnload" to false, "heatingLabelText" to computed(fun(): String {
            val ht = this.deviceData.heatingTemp
            if (numberEquals(ht, 1)) {
                return "35度"
            }
            if (numberEquals(ht, 2)) {
                return "45度"
            }
            if (numberEquals(ht, 3)) {
                return "55度"
            }
            if (numberEquals(ht, 4)) {
                return "65度"
            }
            if (numberEquals(ht, 0)) {
                return "关闭"
            }
            return ""
        }
        ))
    }
    open var hasBleConnection = ::gen_hasBleConnection_fn
    open var sendCommand = ::gen_sendCommand_fn
    open var resetCmd = ::gen_resetCmd_fn
    open var onAvatarClick = ::gen_onAvatarClick_fn
    open var jumpLogin = ::gen_jumpLogin_fn
    open var debounceSend = ::gen_debounceSend_fn
    open var jiareChange = ::gen_jiareChange_fn
    open var anmoChange = ::gen_anmoChange_fn
    open var timeChange = ::gen_timeChange_fn
    open var closeClick = ::gen_closeClick_fn
    open var colorSettingClick = ::gen_colorSettingClick_fn
    open var openSetting = ::gen_openSetting_fn
    open var auntieCycle = ::gen_auntieCycle_fn
    open var goDial = ::gen_goDial_fn
    open var refreshDialCardImage = ::gen_refreshDialCardImage_fn
    companion object {
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                styles0
            ))
        }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM("warm-main" to _pS(_uM("width" to "100%", "height" to "100%", "paddingTop" to "48rpx", "paddingRight" to "0rpx", "paddingBottom" to "48rpx", "paddingLeft" to "0rpx", "display" to "flex", "flexDirection" to "column", "alignItems" to "center", "backgroundColor" to "#edf3f8")), "topView" to _pS(_uM("width" to "100%", "height" to "114rpx", "paddingTop" to "0rpx", "paddingRight" to "48rpx", "paddingBottom" to "0rpx", "paddingLeft" to "48rpx", "marginTop" to "24rpx", "display" to "flex", "flexDirection" to "row", "flexWrap" to "nowrap", "justifyContent" to "space-between", "overflow" to "hidden")), "autorBox" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "height" to "114rpx", "display" to "flex", "flexDirection" to "row", "flexWrap" to "nowrap", "alignItems" to "center")), "autorImage" to _pS(_uM("width" to "114rpx", "height" to "114rpx", "marginRight" to "18rpx")), "autorDesc" to _pS(_uM("height" to "100%", "display" to "flex", "flexDirection" to "column", "justifyContent" to "center")), "name" to _pS(_uM("fontSize" to "48rpx", "fontWeight" to 500, "color" to "#052773")), "desc" to _pS(_uM("fontSize" to "24rpx", "color" to "#6e6e6e")), "jumpLogin" to _pS(_uM("height" to "114rpx", "display" to "flex", "justifyContent" to "center", "alignItems" to "center")), "loginIcon" to _pS(_uM("width" to "48rpx", "height" to "48rpx")), "container" to _pS(_uM("marginTop" to "40rpx", "flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "width" to "100%", "backgroundImage" to "linear-gradient(#ffffff 0%, #EDF3F8 50%, #EDF3F8 100%)", "backgroundColor" to "rgba(0,0,0,0)", "paddingTop" to "20rpx", "paddingRight" to "30rpx", "paddingBottom" to "30rpx", "paddingLeft" to "30rpx", "overflow" to "hidden")), "main" to _pS(_uM("width" to "100%", "height" to "100%")), "deviceTitle" to _pS(_uM("color" to "#2D91FD", "fontSize" to "48rpx", "lineHeight" to "60rpx", "fontWeight" to 700, "textAlign" to "center")), "deviceDesc" to _pS(_uM("marginTop" to "6rpx", "display" to "flex", "flexDirection" to "row", "flexWrap" to "nowrap", "justifyContent" to "center", "alignItems" to "center")), "deviceDesc-label" to _pS(_uM("color" to "#4A4A4A", "fontSize" to "20rpx", "fontWeight" to 700)), "label-temp" to _pS(_uM("marginLeft" to "100rpx")), "deviceImage" to _pS(_uM("marginTop" to "30rpx", "width" to "100%", "display" to "flex", "justifyContent" to "center", "alignItems" to "center")), "deviceImgWrap" to _pS(_uM("width" to "250rpx", "height" to "250rpx", "borderTopLeftRadius" to "125rpx", "borderTopRightRadius" to "125rpx", "borderBottomRightRadius" to "125rpx", "borderBottomLeftRadius" to "125rpx", "overflow" to "hidden")), "deviceImg" to _pS(_uM("width" to "100%", "height" to "100%")), "value" to _pS(_uM("fontSize" to "24rpx", "fontWeight" to 700)), "orange" to _pS(_uM("color" to "#FFA328")), "blue" to _pS(_uM("color" to "#2D91FD")), "deviceControl" to _pS(_uM("marginTop" to "48rpx", "display" to "flex", "flexDirection" to "row", "flexWrap" to "nowrap", "justifyContent" to "center", "alignItems" to "center")), "button-label" to _pS(_uM("marginTop" to "10rpx", "textAlign" to "center", "color" to "#2D91FD", "fontSize" to "32rpx", "fontWeight" to 700)), "button-icon" to _pS(_uM("width" to "90rpx", "height" to "90rpx")), "setting" to _pS(_uM("marginLeft" to "50rpx")), "deviceFunction" to _pS(_uM("marginTop" to "44rpx", "width" to "100%", "display" to "flex", "flexDirection" to "row", "flexWrap" to "wrap", "justifyContent" to "space-between")), "funcCard" to _pS(_uM("width" to "48%", "height" to "186rpx", "marginTop" to "24rpx", "marginBottom" to "24rpx", "borderTopLeftRadius" to "16rpx", "borderTopRightRadius" to "16rpx", "borderBottomRightRadius" to "16rpx", "borderBottomLeftRadius" to "16rpx", "backgroundImage" to "linear-gradient(#ffffff 0%, #FCFFFF 100%)", "backgroundColor" to "rgba(0,0,0,0)", "paddingTop" to "20rpx", "paddingRight" to "20rpx", "paddingBottom" to "10rpx", "paddingLeft" to "20rpx", "display" to "flex", "flexDirection" to "column", "overflow" to "hidden", "boxShadow" to "0rpx 18rpx 30rpx #C7D6FF42")), "funcCard-title" to _pS(_uM("display" to "flex", "flexDirection" to "row", "flexWrap" to "nowrap", "alignItems" to "center")), "funcCard-value" to _pS(_uM("fontSize" to "24rpx", "fontWeight" to 700)), "funcCard-main" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "width" to "100%", "display" to "flex", "justifyContent" to "center", "alignItems" to "flex-end")), "funcCard-icon" to _uM(".calendar" to _uM("width" to "108rpx", "height" to "108rpx"), ".music" to _uM("width" to "128rpx", "height" to "128rpx")))
            }
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any?> = _uM()
        var props = _nP(_uM())
        var propsNeedCastKeys: UTSArray<String> = _uA()
        var components: Map<String, CreateVueComponent> = _uM("MxehlSlider" to GenComponentsMxehlMxehlSliderClass)
    }
}
