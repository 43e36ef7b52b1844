package uni.UNI2E48607

import io.dcloud.uniapp.extapi.navigateTo
import io.dcloud.uniapp.extapi.showToast
import io.dcloud.uniapp.framework.OnLoadOptions
import io.dcloud.uniapp.framework.Page
import io.dcloud.uniapp.framework.onLoad
import io.dcloud.uniapp.framework.onPageHide
import io.dcloud.uniapp.framework.onPageShow
import io.dcloud.uniapp.framework.onUnload
import io.dcloud.uniapp.framework.extapi.NavigateToFail
import io.dcloud.uniapp.framework.extapi.NavigateToOptions
import io.dcloud.uniapp.vue.*
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uts.*
import io.dcloud.uts.Map

import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions
import uts.sdk.modules.mxlBle.MxlBleDataOptions
import uts.sdk.modules.mxlBle.MxlBleResult
import uts.sdk.modules.mxlBle.requestCameraPermission
import uts.sdk.modules.mxlJlSdk.disconnectBleDevice
import uts.sdk.modules.mxlJlSdk.initJlSdk
import uts.sdk.modules.mxlJlSdk.offBleDataReceived
import uts.sdk.modules.mxlJlSdk.onBleDataReceived
import uts.sdk.modules.mxlJlSdk.releaseJlSdk

open class GenPagesDeviceCupIndex : Page {
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer) {
        onLoad(fun(_: OnLoadOptions){
            loadPersistedDevices()
            activeDeviceId = getDeviceStore().activeDeviceId
            val activeCup = getActiveDeviceByType(DEVICE_TYPE_CUP)
            // 先同步一次重连信息。
            if (activeCup != null) {
                getMxlBleService().setReconnectDeviceInfo(activeCup.deviceId, activeCup.name)
                cupShapeImage = getDeviceIconPath(activeCup.name)
                aiWaterEnabled = activeCup.name.trim().toUpperCase().startsWith("MLC-05") || activeCup.name.trim().toUpperCase().startsWith("MLC-06")
            }
            refreshCupTexts()
            refreshConnectText()
            refreshDialCardImage()
            bleCallback = MxlBleDataOptions(fun(hex: String){
                handleBleData(hex)
            })
            onBleDataReceived(bleCallback!!)
            // 页面进入时主动执行一次 initJlSdk。
            val auth = initJlSdk()
            console.log("[CUP-DEBUG] initJlSdk 结果：" + auth.message + " authed=" + auth.connected)
            if (!auth.connected) {
                // 未鉴权时静默重连，成功后再启动轮询。
                stopCupPolling()
                silentlyReconnectDevice(DEVICE_TYPE_CUP, fun(result: MxlBleResult){
                    if (result.success) {
                        initJlSdk()
                        refreshConnectText()
                        cupPollingEnabled = true
                        startCupPolling()
                    }
                })
            } else {
                cupPollingEnabled = true
                startCupPolling()
            }
        }
        , __ins)
        onUnload(fun(){
            // 页面销毁时停止轮询定时器。
            stopCupPolling()
            // 页面销毁时释放 SDK 回调。
            val cb = bleCallback
            if (cb != null) {
                offBleDataReceived(cb)
                bleCallback = null
            }
            // 仅在不保活连接时主动断开。
            if (!keepDeviceConnectionOnUnload) {
                disconnectBleDevice()
                releaseJlSdk()
            }
            keepDeviceConnectionOnUnload = false
        }
        , __ins)
        onPageHide(fun(){
            stopCupPolling()
        }
        , __ins)
        onPageShow(fun(){
            getCupDeviceService().closeCamera(null)
            // 回到本页：相机已关闭，离开本页时不再保活连接。
            cameraOpening = false
            keepDeviceConnectionOnUnload = false
            refreshCupTexts()
            refreshConnectText()
            val activeCup = getActiveDeviceByType(DEVICE_TYPE_CUP)
            if (activeCup != null) {
                cupShapeImage = getDeviceIconPath(activeCup.name)
            }
            // 刷新表盘卡片图片。
            refreshDialCardImage()
            // 回到页面后恢复轮询能力。
            cupPollingEnabled = true
            // 只在连接有效时恢复轮询，否则静默重连。
            if (uts.sdk.modules.mxlJlSdk.isBleConnected() && activeCup != null && uts.sdk.modules.mxlJlSdk.getCurrentBleDeviceId() == activeCup.deviceId) {
                startCupPolling()
            } else {
                stopCupPolling()
                silentlyReconnectDevice(DEVICE_TYPE_CUP, fun(result: MxlBleResult){
                    if (result.success) {
                        // 重连成功后重新初始化 SDK。
                        initJlSdk()
                        refreshConnectText()
                        cupPollingEnabled = true
                        startCupPolling()
                    }
                })
            }
        }
        , __ins)
    }
    override fun `$render`(): Any? {
        val _ctx = this
        val _cache = this.`$`.renderCache
        val _component_cup_signature_sheet = resolveComponent("cup-signature-sheet")
        val _component_cup_remind_sheet = resolveComponent("cup-remind-sheet")
        val _component_cup_more_sheet = resolveComponent("cup-more-sheet")
        val _component_cup_lang_sheet = resolveComponent("cup-lang-sheet")
        val _component_cup_ai_water_entry = resolveComponent("cup-ai-water-entry")
        return _cE("view", _uM("class" to "page cup-root"), _uA(
            _cE("scroll-view", _uM("class" to "cup-scroll cup-page", "scroll-y" to "true"), _uA(
                _cE("view", _uM("class" to "cup-wrap"), _uA(
                    _cE("image", _uM("class" to "cup-shape", "src" to _ctx.cupShapeImage, "mode" to "aspectFit"), null, 8, _uA(
                        "src"
                    ))
                )),
                _cE("view", _uM("class" to "logo"), _uA(
                    _cE("image", _uM("class" to "logo-image", "src" to "/static/assets/cup/logo.png", "mode" to "aspectFit"))
                )),
                _cE("view", _uM("class" to "status-card"), _uA(
                    _cE("view", _uM("class" to "status-col"), _uA(
                        _cE("image", _uM("class" to "status-icon", "src" to "/static/assets/cup/link.png", "mode" to "aspectFit")),
                        _cE("text", _uM("class" to "status-text"), _tD(_ctx.connectText), 1)
                    )),
                    _cE("view", _uM("class" to "status-col center-col", "onClick" to _ctx.requestTemperature), _uA(
                        _cE("text", _uM("class" to "temp-value"), _tD(_ctx.temperatureText), 1),
                        _cE("text", _uM("class" to "temp-label"), _tD(_ctx.tempLabelText), 1)
                    ), 8, _uA(
                        "onClick"
                    )),
                    _cE("view", _uM("class" to "status-col", "onClick" to _ctx.requestBattery), _uA(
                        _cE("image", _uM("class" to "battery-icon", "src" to "/static/assets/cup/battery.png", "mode" to "aspectFit")),
                        _cE("text", _uM("class" to "status-text"), _tD(_ctx.batteryText), 1)
                    ), 8, _uA(
                        "onClick"
                    ))
                )),
                _cE("view", _uM("class" to "dial-card", "onClick" to _ctx.goDial), _uA(
                    _cE("text", _uM("class" to "dial-card-title"), _tD(_ctx.dialSettingText), 1),
                    _cE("image", _uM("class" to "dial-card-img", "src" to _ctx.dialCardImagePath, "mode" to "aspectFill"), null, 8, _uA(
                        "src"
                    ))
                ), 8, _uA(
                    "onClick"
                )),
                _cE("view", _uM("class" to "half-card-row"), _uA(
                    _cE("view", _uM("class" to "half-card", "onClick" to _ctx.openRemindSheet), _uA(
                        _cE("text", _uM("class" to "half-card-title"), _tD(_ctx.remindText), 1),
                        _cE("image", _uM("class" to "half-card-img", "src" to "/static/assets/cup/remind.png", "mode" to "aspectFit"))
                    ), 8, _uA(
                        "onClick"
                    )),
                    _cE("view", _uM("class" to "half-card", "onClick" to _ctx.openSignatureSheet), _uA(
                        _cE("text", _uM("class" to "half-card-title"), _tD(_ctx.signText), 1),
                        _cE("image", _uM("class" to "half-card-img", "src" to "/static/assets/cup/sign.png", "mode" to "aspectFit"))
                    ), 8, _uA(
                        "onClick"
                    ))
                )),
                _cE("view", _uM("class" to "more-card", "onClick" to _ctx.openMoreSheet), _uA(
                    _cE("text", _uM("class" to "more-text"), _tD(_ctx.moreText), 1),
                    _cE("image", _uM("class" to "more-icon", "src" to "/static/assets/cup/more.png", "mode" to "aspectFit"))
                ), 8, _uA(
                    "onClick"
                ))
            )),
            _cV(_component_cup_signature_sheet, _uM("visible" to _ctx.signatureVisible, "onClose" to _ctx.closeSignatureSheet, "onSaved" to _ctx.onSignatureSaved), null, 8, _uA(
                "visible",
                "onClose",
                "onSaved"
            )),
            _cV(_component_cup_remind_sheet, _uM("visible" to _ctx.remindVisible, "onClose" to _ctx.closeRemindSheet, "onSave" to _ctx.onRemindSaved), null, 8, _uA(
                "visible",
                "onClose",
                "onSave"
            )),
            _cV(_component_cup_more_sheet, _uM("visible" to _ctx.moreVisible, "deviceId" to _ctx.activeDeviceId, "onClose" to _ctx.closeMoreSheet, "onLang" to _ctx.openLangSheet, "onCamera" to fun(){
                _ctx.openCameraRemote(false)
            }), null, 8, _uA(
                "visible",
                "deviceId",
                "onClose",
                "onLang",
                "onCamera"
            )),
            _cV(_component_cup_lang_sheet, _uM("visible" to _ctx.langVisible, "onClose" to _ctx.closeLangSheet, "onChanged" to _ctx.onLangChanged), null, 8, _uA(
                "visible",
                "onClose",
                "onChanged"
            )),
            _cV(_component_cup_ai_water_entry, _uM("visible" to _ctx.aiWaterEnabled), null, 8, _uA(
                "visible"
            ))
        ))
    }

    open var connectText: String by `$data`
    open var temperatureText: String by `$data`
    open var batteryText: String by `$data`
    open var tempLabelText: String by `$data`
    open var dialSettingText: String by `$data`
    open var remindText: String by `$data`
    open var signText: String by `$data`
    open var moreText: String by `$data`
    open var pollTimer: Number by `$data`
    open var initTimer: Number by `$data`
    open var bleCallback: MxlBleDataOptions? by `$data`
    open var signatureVisible: Boolean by `$data`
    open var remindVisible: Boolean by `$data`
    open var moreVisible: Boolean by `$data`
    open var langVisible: Boolean by `$data`
    open var activeDeviceId: String by `$data`
    open var keepDeviceConnectionOnUnload: Boolean by `$data`
    open var cupPollingEnabled: Boolean by `$data`
    open var cameraOpening: Boolean by `$data`
    open var aiWaterEnabled: Boolean by `$data`
    open var cupShapeImage: String by `$data`
    open var dialCardImagePath: String by `$data`
    open var stopCupPolling = ::gen_stopCupPolling_fn
    open fun gen_stopCupPolling_fn() {
        cupPollingEnabled = false
        if (initTimer > 0) {
            clearTimeout(initTimer)
            initTimer = 0
        }
        if (pollTimer > 0) {
            clearInterval(pollTimer)
            pollTimer = 0
        }
    }
    open var startCupPolling = ::gen_startCupPolling_fn
    open fun gen_startCupPolling_fn() {
        if (!cupPollingEnabled || bleCallback == null || initTimer > 0 || pollTimer > 0) {
            return
        }
        initTimer = setTimeout(fun(){
            initTimer = 0
            if (!cupPollingEnabled || bleCallback == null) {
                return
            }
            syncCupStatus()
            if (pollTimer > 0) {
                clearInterval(pollTimer)
                pollTimer = 0
            }
            pollTimer = setInterval(fun(){
                if (!cupPollingEnabled) {
                    if (pollTimer > 0) {
                        clearInterval(pollTimer)
                        pollTimer = 0
                    }
                    return
                }
                syncCupStatus()
            }, 3000)
        }, 1500)
    }
    open var hasBleConnection = ::gen_hasBleConnection_fn
    open fun gen_hasBleConnection_fn(): Boolean {
        return uts.sdk.modules.mxlJlSdk.getCurrentBleDeviceId().length > 0
    }
    open var syncCupStatus = ::gen_syncCupStatus_fn
    open fun gen_syncCupStatus_fn() {
        if (!uts.sdk.modules.mxlJlSdk.isBleConnected() || uts.sdk.modules.mxlJlSdk.isJlTransferring() || uts.sdk.modules.mxlJlSdk.isBleWriteQueueBusy()) {
            return
        }
        getCupDeviceService().requestBattery()
        getCupDeviceService().requestTemperature()
    }
    open var refreshCupTexts = ::gen_refreshCupTexts_fn
    open fun gen_refreshCupTexts_fn() {
        val texts = getCupLangTexts()
        tempLabelText = texts.temp
        dialSettingText = texts.dialSetting
        remindText = texts.remind
        signText = texts.sign
        moreText = texts.more
        refreshConnectText()
    }
    open var refreshConnectText = ::gen_refreshConnectText_fn
    open fun gen_refreshConnectText_fn() {
        val bleDeviceId = uts.sdk.modules.mxlJlSdk.getCurrentBleDeviceId()
        val texts = getCupLangTexts()
        if (bleDeviceId.length > 0) {
            connectText = texts.connected
        } else {
            connectText = texts.disconnected
        }
    }
    open var requestTemperature = ::gen_requestTemperature_fn
    open fun gen_requestTemperature_fn() {
        getCupDeviceService().requestTemperature()
    }
    open var requestBattery = ::gen_requestBattery_fn
    open fun gen_requestBattery_fn() {
        getCupDeviceService().requestBattery()
    }
    open var openRemindSheet = ::gen_openRemindSheet_fn
    open fun gen_openRemindSheet_fn() {
        remindVisible = true
    }
    open var closeRemindSheet = ::gen_closeRemindSheet_fn
    open fun gen_closeRemindSheet_fn() {
        remindVisible = false
    }
    open var onRemindSaved = ::gen_onRemindSaved_fn
    open fun gen_onRemindSaved_fn(slots: UTSArray<CupRemindSlot>) {
        getCupDeviceService().setDrinkReminderSlots(slots, null)
        showToast(ShowToastOptions(title = "喝水提醒已发送", icon = "none"))
    }
    open var openSignatureSheet = ::gen_openSignatureSheet_fn
    open fun gen_openSignatureSheet_fn() {
        signatureVisible = true
    }
    open var closeSignatureSheet = ::gen_closeSignatureSheet_fn
    open fun gen_closeSignatureSheet_fn() {
        signatureVisible = false
    }
    open var onSignatureSaved = ::gen_onSignatureSaved_fn
    open fun gen_onSignatureSaved_fn(_text: String) {
    }
    open var openMoreSheet = ::gen_openMoreSheet_fn
    open fun gen_openMoreSheet_fn() {
        refreshCupTexts()
        moreVisible = true
    }
    open var closeMoreSheet = ::gen_closeMoreSheet_fn
    open fun gen_closeMoreSheet_fn() {
        moreVisible = false
        refreshCupTexts()
    }
    open var openCameraRemote = ::gen_openCameraRemote_fn
    open fun gen_openCameraRemote_fn(fromBle: Boolean) {
        if (cameraOpening) {
            return
        }
        cameraOpening = true
        moreVisible = false
        langVisible = false
        stopCupPolling()
        keepDeviceConnectionOnUnload = true
        requestCameraPermission(fun(ok: Boolean){
            if (!ok) {
                cameraOpening = false
                keepDeviceConnectionOnUnload = false
                cupPollingEnabled = true
                startCupPolling()
                showToast(ShowToastOptions(title = "需相机权限才能拍照", icon = "none"))
                return
            }
            val path = if (fromBle) {
                "/pages/camera/index?fromBle=1"
            } else {
                "/pages/camera/index"
            }
            navigateTo(NavigateToOptions(url = path, fail = fun(_fail: NavigateToFail){
                cameraOpening = false
                keepDeviceConnectionOnUnload = false
                cupPollingEnabled = true
                startCupPolling()
                showToast(ShowToastOptions(title = "相机遥控器打开失败", icon = "none"))
            }))
        })
    }
    open var openLangSheet = ::gen_openLangSheet_fn
    open fun gen_openLangSheet_fn() {
        langVisible = true
    }
    open var closeLangSheet = ::gen_closeLangSheet_fn
    open fun gen_closeLangSheet_fn() {
        langVisible = false
    }
    open var onLangChanged = ::gen_onLangChanged_fn
    open fun gen_onLangChanged_fn(_index: Number) {
        refreshCupTexts()
    }
    open var handleBleData = ::gen_handleBleData_fn
    open fun gen_handleBleData_fn(hex: String) {
        val upper = hex.toUpperCase()
        if (upper.length < 10) {
            return
        }
        val op = upper.substring(0, 4)
        if (op != "1F03") {
            return
        }
        val sub = upper.substring(4, 6)
        when (sub) {
            "02" -> {
                if (upper.length < 12) {
                    return
                }
                val isC = upper.substring(8, 10) == "00"
                val value = parseInt(upper.substring(10, 12), 16)
                val unit = if (isC) {
                    "℃"
                } else {
                    "°F"
                }
                temperatureText = value.toString(10) + unit
            }
            "03" -> {
                val value = parseInt(upper.substring(8, 10), 16)
                batteryText = value.toString(10) + "%"
            }
            "04", "07" -> {
                showToast(ShowToastOptions(title = "设置成功", icon = "none"))
            }
            "05" -> {
                showToast(ShowToastOptions(title = "签名已响应", icon = "none"))
            }
            "0B" -> {
                val action = parseCupCameraBleAction(upper)
                if (action == "open") {
                    requestCameraPermission(fun(ok: Boolean){
                        if (ok) {
                            navigateTo(NavigateToOptions(url = "/pages/camera/index?fromBle=1"))
                        } else {
                            showToast(ShowToastOptions(title = "需相机权限才能拍照", icon = "none"))
                        }
                    })
                }
            }
        }
    }
    open var goDial = ::gen_goDial_fn
    open fun gen_goDial_fn() {
        stopCupPolling()
        // 进入表盘设置需要继续使用 BLE 会话，离开本页时保持连接。
        keepDeviceConnectionOnUnload = true
        uts.sdk.modules.mxlJlSdk.initJlSdk()
        navigateTo(NavigateToOptions(url = "/pages/dial/index?type=cup"))
    }
    open var refreshDialCardImage = ::gen_refreshDialCardImage_fn
    open fun gen_refreshDialCardImage_fn() {
        getDeviceStore().restoreDialImageState()
        val path = getDeviceStore().currentDialImagePath
        if (path.length > 0) {
            dialCardImagePath = path
        }
    }
    open var goMore = ::gen_goMore_fn
    open fun gen_goMore_fn() {
        openMoreSheet()
    }
    override fun data(): Map<String, Any?> {
        return _uM("connectText" to "已连接", "temperatureText" to "--", "batteryText" to "--%", "tempLabelText" to "目前水温", "dialSettingText" to "表盘设置", "remindText" to "喝水提醒", "signText" to "编辑签名", "moreText" to "更多功能", "pollTimer" to 0, "initTimer" to 0, "bleCallback" to null, "signatureVisible" to false, "remindVisible" to false, "moreVisible" to false, "langVisible" to false, "activeDeviceId" to "", "keepDeviceConnectionOnUnload" to false, "cupPollingEnabled" to true, "cameraOpening" to false, "aiWaterEnabled" to false, "cupShapeImage" to "/static/assets/cup/cup.png", "dialCardImagePath" to "/static/assets/cup/clock.png")
    }
    companion object {
        val styles: Map<String, Map<String, Map<String, Any?>>> by lazy {
            _nCS(_uA(
                styles0
            ))
        }
        val styles0: Map<String, Map<String, Map<String, Any?>>>
            get() {
                return _uM("cup-root" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "backgroundColor" to "#edf3f8")), "cup-scroll" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%")), "cup-page" to _pS(_uM("paddingTop" to "48rpx", "paddingRight" to "24rpx", "paddingBottom" to "40rpx", "paddingLeft" to "24rpx", "backgroundColor" to "#edf3f8", "alignItems" to "center")), "cup-wrap" to _pS(_uM("width" to "100%", "alignItems" to "center", "marginTop" to "10rpx")), "cup-shape" to _pS(_uM("width" to "340rpx", "height" to "480rpx")), "logo" to _pS(_uM("marginTop" to "10rpx")), "logo-image" to _pS(_uM("width" to "200rpx", "height" to "80rpx")), "status-card" to _pS(_uM("width" to "92%", "marginTop" to "28rpx", "paddingTop" to "28rpx", "paddingRight" to "24rpx", "paddingBottom" to "28rpx", "paddingLeft" to "24rpx", "borderTopLeftRadius" to "22rpx", "borderTopRightRadius" to "22rpx", "borderBottomRightRadius" to "22rpx", "borderBottomLeftRadius" to "22rpx", "backgroundColor" to "#ffffff", "flexDirection" to "row", "justifyContent" to "space-between", "alignItems" to "center", "boxShadow" to "0 12rpx 24rpx rgba(0, 0, 0, 0.06)")), "status-col" to _pS(_uM("alignItems" to "center", "justifyContent" to "center")), "center-col" to _pS(_uM("minWidth" to "160rpx")), "status-icon" to _pS(_uM("width" to "60rpx", "height" to "30rpx")), "battery-icon" to _pS(_uM("width" to "60rpx", "height" to "30rpx")), "status-text" to _pS(_uM("marginTop" to "8rpx", "fontSize" to "28rpx", "color" to "#333333")), "temp-value" to _pS(_uM("fontSize" to "48rpx", "color" to "#13b13b", "fontWeight" to 700)), "temp-label" to _pS(_uM("marginTop" to "6rpx", "fontSize" to "26rpx", "color" to "#13b13b")), "dial-card" to _pS(_uM("width" to "92%", "marginTop" to "28rpx", "paddingTop" to "28rpx", "paddingRight" to "24rpx", "paddingBottom" to "28rpx", "paddingLeft" to "24rpx", "borderTopLeftRadius" to "22rpx", "borderTopRightRadius" to "22rpx", "borderBottomRightRadius" to "22rpx", "borderBottomLeftRadius" to "22rpx", "backgroundColor" to "#ffffff", "flexDirection" to "row", "alignItems" to "center", "justifyContent" to "space-between", "boxShadow" to "0 12rpx 20rpx rgba(0, 0, 0, 0.04)")), "dial-card-title" to _pS(_uM("fontSize" to "32rpx", "color" to "#333333", "fontWeight" to 700)), "dial-card-img" to _pS(_uM("width" to "120rpx", "height" to "120rpx", "borderTopLeftRadius" to "60rpx", "borderTopRightRadius" to "60rpx", "borderBottomRightRadius" to "60rpx", "borderBottomLeftRadius" to "60rpx", "backgroundColor" to "#c5c6c5")), "half-card-row" to _pS(_uM("width" to "92%", "marginTop" to "28rpx", "flexDirection" to "row", "justifyContent" to "space-between")), "half-card" to _pS(_uM("width" to "48%", "paddingTop" to "24rpx", "paddingRight" to "24rpx", "paddingBottom" to "24rpx", "paddingLeft" to "24rpx", "borderTopLeftRadius" to "22rpx", "borderTopRightRadius" to "22rpx", "borderBottomRightRadius" to "22rpx", "borderBottomLeftRadius" to "22rpx", "backgroundColor" to "#ffffff", "flexDirection" to "row", "alignItems" to "center", "justifyContent" to "space-between", "boxShadow" to "0 12rpx 20rpx rgba(0, 0, 0, 0.04)")), "half-card-title" to _pS(_uM("fontSize" to "32rpx", "color" to "#333333", "fontWeight" to 600)), "half-card-img" to _pS(_uM("width" to "44rpx", "height" to "44rpx")), "more-card" to _pS(_uM("width" to "92%", "marginTop" to "28rpx", "marginBottom" to "40rpx", "paddingTop" to "36rpx", "paddingRight" to "24rpx", "paddingBottom" to "36rpx", "paddingLeft" to "24rpx", "borderTopLeftRadius" to "22rpx", "borderTopRightRadius" to "22rpx", "borderBottomRightRadius" to "22rpx", "borderBottomLeftRadius" to "22rpx", "backgroundColor" to "#ffffff", "flexDirection" to "row", "alignItems" to "center", "justifyContent" to "space-between", "boxShadow" to "0 12rpx 20rpx rgba(0, 0, 0, 0.04)")), "more-text" to _pS(_uM("fontSize" to "30rpx", "color" to "#333333", "fontWeight" to 600)), "more-icon" to _pS(_uM("width" to "44rpx", "height" to "44rpx")))
            }
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any?> = _uM()
        var props = _nP(_uM())
        var propsNeedCastKeys: UTSArray<String> = UTSArray()
        var components: Map<String, CreateVueComponent> = _uM("CupSignatureSheet" to GenComponentsCupCupSignatureSheetClass, "CupRemindSheet" to GenComponentsCupCupRemindSheetClass, "CupMoreSheet" to GenComponentsCupCupMoreSheetClass, "CupLangSheet" to GenComponentsCupCupLangSheetClass, "CupAiWaterEntry" to GenComponentsCupCupAiWaterEntryClass)
    }
}
