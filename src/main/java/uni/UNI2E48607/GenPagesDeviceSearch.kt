package uni.UNI2E48607

import io.dcloud.uniapp.extapi.hideLoading
import io.dcloud.uniapp.extapi.navigateTo as uni_navigateTo
import io.dcloud.uniapp.extapi.showLoading
import io.dcloud.uniapp.extapi.showToast as uni_showToast
import io.dcloud.uniapp.framework.OnLoadOptions
import io.dcloud.uniapp.framework.Page
import io.dcloud.uniapp.framework.extapi.NavigateToOptions
import io.dcloud.uniapp.framework.onLoad
import io.dcloud.uniapp.framework.onPageHide
import io.dcloud.uniapp.framework.onPageShow
import io.dcloud.uniapp.framework.onUnload
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.Fragment
import io.dcloud.uniapp.vue.RenderHelpers
import io.dcloud.uniapp.vue._cC
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._cV
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.resolveComponent
import io.dcloud.uniapp.vue.shared._nS
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts.compareTo
import io.dcloud.uts.console
import io.dcloud.uts.inc
import io.dcloud.uts.numberEquals
import io.dcloud.uts.plus
import io.dcloud.uts.setTimeout
import io.dcloud.uts.toFixed
import io.dcloud.uts.toUpperCase
import kotlin.math.pow
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions
import uts.sdk.modules.DCloudUniShowLoading.ShowLoadingOptions
import uts.sdk.modules.mxlBle.MxlBleConnectOptions
import uts.sdk.modules.mxlBle.MxlBleDevice
import uts.sdk.modules.mxlBle.MxlBleResult
import uts.sdk.modules.mxlBle.MxlBleScanOptions
import uts.sdk.modules.mxlJlSdk.connectBleDevice
import uts.sdk.modules.mxlJlSdk.getCurrentBleDeviceId
import uts.sdk.modules.mxlJlSdk.initBle
import uts.sdk.modules.mxlJlSdk.initJlSdk
import uts.sdk.modules.mxlJlSdk.isBleConnected
import uts.sdk.modules.mxlJlSdk.prepareBleForDeviceSwitch
import uts.sdk.modules.mxlJlSdk.startBleScan
import uts.sdk.modules.mxlJlSdk.stopBleScan

/**
 * Entry page: finds nearby devices, connects one and opens its page; also lists the saved devices
 * for a reconnect.
 */
open class GenPagesDeviceSearch : Page {
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer) {
        onLoad(fun(_options: OnLoadOptions){
            openBluetoothAdapter()
        }
        , __ins)
        onPageShow(fun(){
            refreshPageState()
        }
        , __ins)
        // A scan does not outlive the page being covered or closed
        onPageHide(fun(){
            stopSearch()
        }
        , __ins)
        onUnload(fun(){
            stopSearch()
        }
        , __ins)
    }
    override fun `$render`(): Any? {
        val _ctx = this
        this.`$`.renderCache
        val _component_mxehl_empty = resolveComponent("mxehl-empty")
        return _cE("scroll-view", _uM("class" to "page search-page", "scroll-y" to "true"), _uA(
            _cE("view", _uM("class" to "top-view"), _uA(
                _cE("view", _uM("class" to "author-box", "onClick" to _ctx.onAvatarClick), _uA(
                    _cE("image", _uM("class" to "avatar-place", "src" to "/static/assets/icons/autorDefault.png", "mode" to "aspectFit")),
                    _cE("view", _uM("class" to "author-desc"), _uA(
                        _cE("text", _uM("class" to "hello"), "Hello!"),
                        _cE("text", _uM("class" to "welcome"), "欢迎使用")
                    ))
                ), 8, _uA(
                    "onClick"
                )),
                if (isTrue(!_ctx.hasLogin)) {
                    _cE("view", _uM("key" to 0, "class" to "jump-login", "onClick" to _ctx.jumpLogin), _uA(
                        _cE("image", _uM("class" to "login-icon", "src" to "/static/assets/icons/create.png", "mode" to "aspectFit"))
                    ), 8, _uA(
                        "onClick"
                    ))
                } else {
                    _cC("v-if", true)
                }
            )),
            _cE("view", _uM("class" to "search-head"), _uA(
                _cE("text", _uM("class" to "search-title"), "添加设备"),
                _cE("text", _uM("class" to "search-desc"), "打开手机蓝牙，将设备靠近手机后搜索")
            )),
            _cE("view", _uM("class" to "search-actions"), _uA(
                _cE("view", _uM("class" to "search-btn mxl-soft-card mxl-soft-card-radius-8", "onClick" to _ctx.toggleSearch), _uA(
                    _cE("text", _uM("class" to "search-btn-text"), if (_ctx.isSearching) "停止搜索" else "搜索设备", 1)
                ), 8, _uA(
                    "onClick"
                )),
                if (isTrue(_ctx.shouldShowMyDevice)) {
                    _cE("view", _uM("key" to 0, "class" to "search-btn mxl-soft-card mxl-soft-card-radius-8", "onClick" to _ctx.goMyDevice), _uA(
                        _cE("text", _uM("class" to "search-btn-text"), "我的设备(" + _tD(_ctx.savedDeviceCount) + ")", 1)
                    ), 8, _uA(
                        "onClick"
                    ))
                } else {
                    _cC("v-if", true)
                }
            )),
            if (_ctx.deviceList.length > 0) {
                _cE("view", _uM("key" to 0, "class" to "device-list"), _uA(
                    _cE(Fragment, null, RenderHelpers.renderList(_ctx.deviceList, fun(item: MxlBleDevice, _index: Number, _index2: Number, _cached: Any?): Any {
                        return _cE("view", _uM("key" to item.deviceId, "class" to "device-row mxl-soft-card mxl-soft-card-radius-8", "onClick" to fun(){
                            _ctx.connectDevice(item)
                        }
                        ), _uA(
                            _cE("image", _uM("class" to "device-icon", "style" to _nS(_ctx.getDeviceIconStyle(item.name)), "src" to _ctx.getDeviceIcon(item.name), "mode" to "aspectFit"), null, 12, _uA(
                                "style",
                                "src"
                            )),
                            _cE("view", _uM("class" to "device-info"), _uA(
                                _cE("text", _uM("class" to "device-title"), _tD(_ctx.getDeviceTitle(item.name)), 1),
                                _cE("text", _uM("class" to "device-name"), _tD(item.name), 1)
                            )),
                            _cE("text", _uM("class" to "device-distance"), _tD(_ctx.getDistance(item.rssi)), 1),
                            _cE("text", _uM("class" to "device-action"), if (_ctx.connectingId == item.deviceId) "连接中..." else "连接", 1)
                        ), 8, _uA(
                            "onClick"
                        ))
                    }
                    ), 128)
                ))
            } else {
                // While a scan runs the card shows the hint and takes no click
                _cV(_component_mxehl_empty, _uM("key" to 1, "emptyType" to (if (_ctx.isSearching) "searching" else "search"), "onClick" to _ctx.onEmptyClick), null, 8, _uA(
                    "emptyType",
                    "onClick"
                ))
            },
            if (_ctx.savedDevices.length > 0) {
                _cE("view", _uM("key" to 0, "class" to "device-list"), _uA(
                    _cE("text", _uM("class" to "section-title"), "已保存的设备"),
                    _cE(Fragment, null, RenderHelpers.renderList(_ctx.savedDevices, fun(item: MxlDevice, _index: Number, _index2: Number, _cached: Any?): Any {
                        return _cE("view", _uM("key" to item.deviceId, "class" to "device-row mxl-soft-card mxl-soft-card-radius-8", "onClick" to fun(){
                            _ctx.reconnectSavedDevice(item)
                        }
                        ), _uA(
                            _cE("image", _uM("class" to "device-icon", "style" to _nS(_ctx.getDeviceIconStyle(item.name)), "src" to _ctx.getDeviceIcon(item.name), "mode" to "aspectFit"), null, 12, _uA(
                                "style",
                                "src"
                            )),
                            _cE("view", _uM("class" to "device-info"), _uA(
                                _cE("text", _uM("class" to "device-title"), _tD(_ctx.getDeviceTitle(item.name)), 1),
                                _cE("text", _uM("class" to "device-name"), _tD(item.name), 1)
                            )),
                            _cE("text", _uM("class" to "device-action"), if (_ctx.connectingId == item.deviceId) "连接中..." else "重新连接", 1)
                        ), 8, _uA(
                            "onClick"
                        ))
                    }
                    ), 128)
                ))
            } else {
                _cC("v-if", true)
            }
        ))
    }
    open var hasLogin: Boolean by `$data`
    open var savedDeviceCount: Number by `$data`
    open var shouldShowMyDevice: Boolean by `$data`
    open var savedDevices: UTSArray<MxlDevice> by `$data`
    open var deviceList: UTSArray<MxlBleDevice> by `$data`
    open var isSearching: Boolean by `$data`
    open var bleReady: Boolean by `$data`
    open var connectingId: String by `$data`
    open var scanSeq: Number by `$data`
    override fun data(): Map<String, Any?> {
        return _uM("hasLogin" to false, "savedDeviceCount" to 0, "shouldShowMyDevice" to false, "savedDevices" to UTSArray<MxlDevice>(), "deviceList" to UTSArray<MxlBleDevice>(), "isSearching" to false, "bleReady" to false, "connectingId" to "", "scanSeq" to 0)
    }
    open var refreshPageState = ::gen_refreshPageState_fn
    open fun gen_refreshPageState_fn() {
        val state = loadDeviceSearchEntryState()
        hasLogin = state.hasLogin
        savedDeviceCount = state.savedDeviceCount
        shouldShowMyDevice = state.shouldShowMyDevice
        // loadDeviceSearchEntryState has just loaded the saved devices into the store
        savedDevices = deviceStore.devices
    }
    open var openBluetoothAdapter = ::gen_openBluetoothAdapter_fn
    open fun gen_openBluetoothAdapter_fn() {
        val result = initBle()
        bleReady = result.success
        if (!result.success) {
            uni_showToast(ShowToastOptions(title = result.message, icon = "none"))
        }
    }
    open var searchEquip = ::gen_searchEquip_fn
    open fun gen_searchEquip_fn() {
        // initBle is cheap once done, and the link teardown of a device switch may have dropped it
        openBluetoothAdapter()
        if (!bleReady) {
            return
        }
        startSearch()
    }
    open var toggleSearch = ::gen_toggleSearch_fn
    open fun gen_toggleSearch_fn() {
        if (isSearching) {
            stopSearch()
        } else {
            searchEquip()
        }
    }
    open var startSearch = ::gen_startSearch_fn
    open fun gen_startSearch_fn() {
        if (isSearching) {
            return
        }
        deviceList = UTSArray<MxlBleDevice>()
        scanSeq = scanSeq + 1
        val seq = scanSeq
        isSearching = true
        // The JL scan does not apply the name filter itself; addOrUpdateDevice does
        val result = startBleScan(MxlBleScanOptions(BLE_SCAN_TIMEOUT_MS, BLE_FILTER_CUP_PREFIX, fun(device: MxlBleDevice){
            addOrUpdateDevice(device)
        }
        , fun(done: MxlBleResult){
            // A scan stopped by hand or replaced by a newer one no longer owns the state
            if (!numberEquals(seq, scanSeq)) {
                return
            }
            isSearching = false
            if (!done.success) {
                uni_showToast(ShowToastOptions(title = "蓝牙搜索失败，请确认手机蓝牙已打开", icon = "none"))
            } else if (numberEquals(deviceList.length, 0)) {
                uni_showToast(ShowToastOptions(title = "未发现设备", icon = "none"))
            }
        }
        ))
        if (!result.success) {
            isSearching = false
            uni_showToast(ShowToastOptions(title = result.message, icon = "none"))
        }
    }
    open var stopSearch = ::gen_stopSearch_fn
    open fun gen_stopSearch_fn() {
        if (!isSearching) {
            return
        }
        scanSeq = scanSeq + 1
        isSearching = false
        stopBleScan()
    }
    open var onEmptyClick = ::gen_onEmptyClick_fn
    open fun gen_onEmptyClick_fn(type: String) {
        if (type == "search" || type == "empty") {
            searchEquip()
        }
    }
    open var isMxlDevice = ::gen_isMxlDevice_fn
    open fun gen_isMxlDevice_fn(name: String): Boolean {
        val normalized = name.trim().toUpperCase()
        // Warm devices advertise as "MLC-0…", cups as "MLC…"; anything else is not the app's
        return normalized.startsWith(BLE_FILTER_WARM_PREFIX) || normalized.startsWith(BLE_FILTER_CUP_PREFIX)
    }
    open var addOrUpdateDevice = ::gen_addOrUpdateDevice_fn
    open fun gen_addOrUpdateDevice_fn(device: MxlBleDevice) {
        if (!isMxlDevice(device.name)) {
            return
        }
        // A device seen again keeps its row and takes the latest name and signal
        val next = UTSArray<MxlBleDevice>()
        var found = false
        var i: Number = 0
        while(i < deviceList.length){
            val item = deviceList[i]
            if (item.deviceId == device.deviceId) {
                next.push(device)
                found = true
            } else {
                next.push(item)
            }
            i++
        }
        if (!found) {
            next.push(device)
        }
        deviceList = next
    }
    open var getDeviceTitle = ::gen_getDeviceTitle_fn
    open fun gen_getDeviceTitle_fn(name: String): String {
        return getDeviceDisplayName(name)
    }
    open var getDeviceIcon = ::gen_getDeviceIcon_fn
    open fun gen_getDeviceIcon_fn(name: String): String {
        return getDeviceIconPath(name)
    }
    open var getDeviceIconStyle = ::gen_getDeviceIconStyle_fn
    open fun gen_getDeviceIconStyle_fn(name: String): Any {
        // The warm-device picture is wide, the cup pictures are tall
        if (getDeviceIconPath(name) == BLE_WARM_ICON) {
            return _uM("width" to "120rpx", "height" to "62rpx")
        }
        return _uM("width" to "46rpx", "height" to "66rpx")
    }
    open var getDistance = ::gen_getDistance_fn
    open fun gen_getDistance_fn(rssi: Number): String {
        // No signal reading (0 or above) gives no estimate
        if (rssi >= 0) {
            return "--"
        }
        // Log-distance path loss: -59 dBm at 1 m, exponent 2
        val meters = 10.0.pow((-59.0 - rssi.toDouble()) / 20.0)
        return "约" + meters.toFixed(1) + "m"
    }
    open var connectDevice = ::gen_connectDevice_fn
    open fun gen_connectDevice_fn(device: MxlBleDevice) {
        if (connectingId.length > 0) {
            uni_showToast(ShowToastOptions(title = "正在连接，请稍候", icon = "none"))
            return
        }
        stopSearch()
        connectingId = device.deviceId
        showLoading(ShowLoadingOptions(title = "连接中..."))
        // Drop any old link first; this also tears BLE down, so connectAfterReady sets it up again
        prepareBleForDeviceSwitch(fun(_result: MxlBleResult){
            connectAfterReady(device, 0)
        })
    }
    open var connectAfterReady = ::gen_connectAfterReady_fn
    open fun gen_connectAfterReady_fn(device: MxlBleDevice, retry: Number) {
        val init = initBle()
        if (!init.success) {
            hideLoading(null)
            connectingId = ""
            uni_showToast(ShowToastOptions(title = init.message, icon = "none"))
            return
        }
        connectBleDevice(MxlBleConnectOptions(device, fun(result: MxlBleResult){
            if (!result.success) {
                // One more attempt before giving up
                if (retry < 1) {
                    console.log("[SEARCH] 连接失败，重试: " + result.message)
                    setTimeout(fun(){
                        connectAfterReady(device, retry + 1)
                    }, 500)
                    return
                }
                hideLoading(null)
                connectingId = ""
                uni_showToast(ShowToastOptions(title = result.message, icon = "none"))
                return
            }
            hideLoading(null)
            connectingId = ""
            openConnectedDevice(device.deviceId, device.name)
        }
        ))
    }
    open var reconnectSavedDevice = ::gen_reconnectSavedDevice_fn
    open fun gen_reconnectSavedDevice_fn(device: MxlDevice) {
        if (connectingId.length > 0) {
            uni_showToast(ShowToastOptions(title = "正在连接，请稍候", icon = "none"))
            return
        }
        // Still linked to this device: open it without dropping the link
        if (getCurrentBleDeviceId() == device.deviceId && isBleConnected()) {
            openConnectedDevice(device.deviceId, device.name)
            return
        }
        connectDevice(MxlBleDevice(deviceId = device.deviceId, name = device.name, rssi = 0))
    }
    /**
     * Saves the linked device, starts the vendor SDK on it and opens its page.
     */
    private fun openConnectedDevice(deviceId: String, name: String) {
        val saved = persistConnectedDevice(deviceId, name)
        val state = initJlSdk()
        console.log("[SEARCH] initJlSdk: " + state.message)
        refreshPageState()
        uni_showToast(ShowToastOptions(title = "连接成功", icon = "none"))
        uni_navigateTo(NavigateToOptions(url = if (saved.deviceType == DEVICE_TYPE_CUP) "/pages/device/cup/index" else "/pages/device/warm/index"))
    }
    open var goMyDevice = ::gen_goMyDevice_fn
    open fun gen_goMyDevice_fn() {
        uni_navigateTo(NavigateToOptions(url = "/pages/home/index"))
    }
    open var jumpLogin = ::gen_jumpLogin_fn
    open fun gen_jumpLogin_fn() {
        uni_navigateTo(NavigateToOptions(url = "/pages/login/login"))
    }
    open var onAvatarClick = ::gen_onAvatarClick_fn
    open fun gen_onAvatarClick_fn() {
        openAvatarMenu()
    }
    companion object {
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                styles0
            ))
        }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM("search-page" to _pS(_uM("paddingTop" to "48rpx", "paddingRight" to "24rpx", "paddingBottom" to "48rpx", "paddingLeft" to "24rpx", "backgroundColor" to "#edf3f8")), "top-view" to _pS(_uM("paddingLeft" to "24rpx", "paddingRight" to "24rpx", "marginTop" to "24rpx", "width" to "100%", "height" to "114rpx", "flexDirection" to "row", "alignItems" to "center", "justifyContent" to "space-between")), "author-box" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "height" to "114rpx", "flexDirection" to "row", "alignItems" to "center")), "avatar-place" to _pS(_uM("width" to "114rpx", "height" to "114rpx", "marginRight" to "18rpx")), "author-desc" to _pS(_uM("height" to "114rpx", "justifyContent" to "center")), "hello" to _pS(_uM("fontSize" to "48rpx", "fontWeight" to 500, "color" to "#052773")), "welcome" to _pS(_uM("marginTop" to "4rpx", "fontSize" to "24rpx", "color" to "#6e6e6e")), "jump-login" to _pS(_uM("height" to "114rpx", "alignItems" to "center", "justifyContent" to "center")), "login-icon" to _pS(_uM("width" to "54rpx", "height" to "54rpx")), "search-head" to _pS(_uM("marginTop" to "44rpx", "paddingLeft" to "24rpx", "paddingRight" to "24rpx")), "search-title" to _pS(_uM("fontSize" to "40rpx", "fontWeight" to 700, "color" to "#2D91FD")), "search-desc" to _pS(_uM("marginTop" to "8rpx", "fontSize" to "24rpx", "color" to "#8d8d8d")), "search-actions" to _pS(_uM("marginTop" to "30rpx", "marginBottom" to "30rpx", "flexDirection" to "row", "justifyContent" to "space-between")), "search-btn" to _pS(_uM("width" to "48%", "height" to "88rpx", "alignItems" to "center", "justifyContent" to "center")), "search-btn-text" to _pS(_uM("fontSize" to "30rpx", "fontWeight" to 700, "color" to "#2D91FD")), "device-list" to _pS(_uM("width" to "100%", "marginBottom" to "20rpx")), "section-title" to _pS(_uM("marginBottom" to "16rpx", "fontSize" to "28rpx", "fontWeight" to 700, "color" to "#4A4A4A")), "device-row" to _pS(_uM("height" to "128rpx", "marginBottom" to "20rpx", "paddingLeft" to "24rpx", "paddingRight" to "24rpx", "flexDirection" to "row", "alignItems" to "center")), "device-icon" to _pS(_uM("marginRight" to "24rpx")), "device-info" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%")), "device-title" to _pS(_uM("fontSize" to "30rpx", "fontWeight" to 700, "color" to "#1D2129")), "device-name" to _pS(_uM("marginTop" to "4rpx", "fontSize" to "22rpx", "color" to "#8d8d8d")), "device-distance" to _pS(_uM("marginRight" to "24rpx", "fontSize" to "22rpx", "color" to "#8d8d8d")), "device-action" to _pS(_uM("fontSize" to "26rpx", "fontWeight" to 700, "color" to "#2D91FD")))
            }
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any?> = _uM()
        var props = _nP(_uM())
        var propsNeedCastKeys: UTSArray<String> = _uA()
        var components: Map<String, CreateVueComponent> = _uM("MxehlEmpty" to GenComponentsMxehlMxehlEmptyClass)
    }
}
