package uni.UNI2E48607

import io.dcloud.uniapp.extapi.navigateBack
import io.dcloud.uniapp.extapi.openAppAuthorizeSetting
import io.dcloud.uniapp.extapi.saveImageToPhotosAlbum
import io.dcloud.uniapp.extapi.showModal
import io.dcloud.uniapp.extapi.showToast
import io.dcloud.uniapp.framework.OnLoadOptions
import io.dcloud.uniapp.framework.Page
import io.dcloud.uniapp.framework.onLoad
import io.dcloud.uniapp.framework.onPageShow
import io.dcloud.uniapp.framework.onUnload
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.computed
import io.dcloud.uniapp.vue.resolveEasyComponent
import io.dcloud.uniapp.vue._cC
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._cV
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts.numberEquals
import io.dcloud.uts.setTimeout
import io.dcloud.uts.clearTimeout
import io.dcloud.uts.console
import uts.sdk.modules.DCloudUniMedia.IMediaError
import uts.sdk.modules.DCloudUniMedia.SaveImageToPhotosAlbumOptions
import uts.sdk.modules.DCloudUniMedia.SaveImageToPhotosAlbumSuccess
import uts.sdk.modules.DCloudUniModal.ShowModalOptions
import uts.sdk.modules.DCloudUniModal.ShowModalSuccess
import uts.sdk.modules.DCloudUniOpenAppAuthorizeSetting.OpenAppAuthorizeSettingFail
import uts.sdk.modules.DCloudUniOpenAppAuthorizeSetting.OpenAppAuthorizeSettingOptions
import uts.sdk.modules.DCloudUniOpenAppAuthorizeSetting.OpenAppAuthorizeSettingSuccess
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions
import uts.sdk.modules.mxlBle.MxlBleDataOptions
import uts.sdk.modules.mxlBle.isCameraPermissionGranted
import uts.sdk.modules.mxlBle.isPhotoSavePermissionGranted
import uts.sdk.modules.mxlBle.requestCameraPermission
import uts.sdk.modules.mxlBle.requestPhotoSavePermission
import uts.sdk.modules.mxlBle.saveCupPhotoToGallery
import uts.sdk.modules.mxlJlSdk.offBleDataReceived
import uts.sdk.modules.mxlJlSdk.onBleDataReceived
import uts.sdk.modules.tuiCamera.TuiCameraFail
import uts.sdk.modules.tuiCamera.TuiCameraTakePhotoOptions
import uts.sdk.modules.tuiCamera.TuiCameraTakePhotoResult

open class GenPagesCameraIndex : Page {
    constructor(__ins: ComponentInternalInstance, __renderer: String): super(__ins, __renderer) {
        onLoad(fun(options: OnLoadOptions) {
            this.texts = cupLangTexts
            val fromBle = options["fromBle"]
            if (fromBle != null && fromBle.toString() == "1") {
                this.isPassive = true
            }
            this.bleCallback = MxlBleDataOptions(fun(hex){
                this.handleBleData(hex)
            }
            )
            onBleDataReceived(this.bleCallback!!)
            this.bleListening = true
            this.checkPermissionAndInit()
            this.startInitTimeout()
        }, __ins)
        onPageShow(fun() {
            this.texts = cupLangTexts
            if (this.canUseCamera && this.cameraReady && !this.captureReady) {
                this.markCaptureReady()
            }
        }, __ins)
        onUnload(fun() {
            this.clearInitTimeout()
            this.clearCaptureReadyTimeout()
            this.clearTakePhotoTimeout()
            this.clearTakePhotoGuard()
            this.bleListening = false
            this.closeCameraAndNotifyDevice()
            if (this.bleCallback != null) {
                offBleDataReceived(this.bleCallback!!)
                this.bleCallback = null
            }
        }, __ins)
    }
    override fun `$render`(): Any? {
        val _ctx = this
        val _cache = this.`$`.renderCache
        val _component_t_camera = resolveEasyComponent("t-camera", GenUniModulesTuiCameraComponentsTCameraTCameraClass)
        return _cE("view", _uM("class" to "page camera-page"), _uA(
            if (isTrue(_ctx.canUseCamera)) {
                _cV(_component_t_camera, _uM("key" to 0, "ref" to "tcamera", "id" to "cup-camera", "class" to "camera-view", "device-position" to _ctx.devicePosition, "flash" to _ctx.flashMode, "photo-resolution" to "high", "resolution" to "medium", "onInitdone" to _ctx.onCameraInitDone, "onError" to _ctx.onCameraError, "onStop" to _ctx.onCameraStop), null, 8, _uA("device-position", "flash", "onInitdone", "onError", "onStop"))
            } else {
                _cC("v-if", true)
            },
            if (isTrue(!_ctx.cameraReady)) {
                _cE("view", _uM("key" to 1, "class" to "loading-overlay"), _uA(
                    _cE("text", _uM("class" to "loading-text"), _tD(if (_ctx.cameraInitTimedOut) { _ctx.texts.cameraTimeout } else { _ctx.texts.cameraLoading }), 1),
                    if (isTrue(_ctx.cameraInitTimedOut)) {
                        _cE("view", _uM("key" to 0, "class" to "retry-button", "onClick" to _ctx.retryCamera), _uA(
                            _cE("text", _uM("class" to "retry-text"), _tD(_ctx.texts.cameraRetry), 1)
                        ), 8, _uA("onClick"))
                    } else {
                        _cC("v-if", true)
                    }
                ))
            } else {
                _cC("v-if", true)
            },
            if (isTrue(_ctx.cameraReady)) {
                _cE("view", _uM("key" to 2, "class" to "camera-overlay"), _uA(
                    _cE("view", _uM("class" to "back-button", "onClick" to _ctx.exitCamera), _uA(
                        _cE("text", _uM("class" to "back-text"), _tD(_ctx.texts.cameraBack), 1)
                    ), 8, _uA("onClick")),
                    _cE("view", _uM("class" to "bottom-toolbar"), _uA(
                        _cE("view", _uM("class" to "round-tool", "onClick" to _ctx.toggleCamera), _uA(
                            _cE("image", _uM("class" to "tool-icon", "src" to "/static/assets/camera/camera-switch.png", "mode" to "aspectFit"))
                        ), 8, _uA("onClick")),
                        _cE("view", _uM("class" to "capture-button", "onClick" to _ctx.handleTakePhoto), _uA(
                            _cE("image", _uM("class" to "capture-icon", "src" to "/static/assets/camera/take-picture.png", "mode" to "aspectFit"))
                        ), 8, _uA("onClick")),
                        _cE("view", _uM("class" to "round-tool", "onClick" to _ctx.toggleFlash), _uA(
                            _cE("image", _uM("class" to "tool-icon", "src" to _ctx.flashIconSrc, "mode" to "aspectFit"), null, 8, _uA("src"))
                        ), 8, _uA("onClick"))
                    ))
                ))
            } else {
                _cC("v-if", true)
            }
        ))
    }
    open var texts: CupLangTexts by `$data`
    open var canUseCamera: Boolean by `$data`
    open var cameraReady: Boolean by `$data`
    open var captureReady: Boolean by `$data`
    open var cameraInitTimedOut: Boolean by `$data`
    open var initTimeoutId: Number by `$data`
    open var captureReadyTimeoutId: Number by `$data`
    open var takePhotoTimeoutId: Number by `$data`
    open var bleListening: Boolean by `$data`
    open var isPassive: Boolean by `$data`
    open var isTakingPhoto: Boolean by `$data`
    open var pendingTakePhoto: Boolean by `$data`
    open var takePhotoGuardTimeoutId: Number by `$data`
    open var devicePosition: String by `$data`
    open var flashMode: String by `$data`
    open var bleCallback: MxlBleDataOptions? by `$data`
    open var flashIconSrc: String by `$data`
    override fun data(): Map<String, Any?> {
        return _uM("texts" to cupLangTexts, "canUseCamera" to false, "cameraReady" to false, "captureReady" to false, "cameraInitTimedOut" to false, "initTimeoutId" to -1, "captureReadyTimeoutId" to -1, "takePhotoTimeoutId" to -1, "bleListening" to false, "isPassive" to false, "isTakingPhoto" to false, "pendingTakePhoto" to false, "takePhotoGuardTimeoutId" to -1, "devicePosition" to "back", "flashMode" to "off", "bleCallback" to null, "flashIconSrc" to computed(fun(): String {
            if (this.flashMode == "on" || this.flashMode == "torch") {
                return "/static/assets/camera/flash-on.png"
            }
            if (this.flashMode == "auto") {
                return "/static/assets/camera/flash-auto.png"
            }
            return "/static/assets/camera/flash-off.png"
        }
        ))
    }
    open var getTcamera = ::gen_getTcamera_fn
    open fun gen_getTcamera_fn(): VueComponent? {
        val refs = this.`$refs`
        if (refs == null) {
            return null
        }
        val cameraComponent = refs.get("tcamera")
        if (cameraComponent == null) {
            return null
        }
        return cameraComponent as VueComponent
    }
    open var checkPermissionAndInit = ::gen_checkPermissionAndInit_fn
    open fun gen_checkPermissionAndInit_fn() {
        // The camera session starts whether or not the photo-save permission is granted
        val startWithSavePermission = fun() {
            if (!isPhotoSavePermissionGranted()) {
                requestPhotoSavePermission(fun(_saveGranted){
                    this.startCameraSession()
                }
                )
                return
            }
            this.startCameraSession()
        }
        if (isCameraPermissionGranted()) {
            startWithSavePermission()
            return
        }
        requestCameraPermission(fun(granted){
            if (granted) {
                startWithSavePermission()
                return
            }
            showModal(ShowModalOptions(title = "权限提示", content = "请在设置中授权相机权限", showCancel = false, success = fun(_res: ShowModalSuccess){
                openAppAuthorizeSetting(OpenAppAuthorizeSettingOptions(success = fun(_settingRes: OpenAppAuthorizeSettingSuccess){
                    if (isCameraPermissionGranted()) {
                        startWithSavePermission()
                        return
                    }
                    navigateBack(null)
                }
                , fail = fun(_err: OpenAppAuthorizeSettingFail){
                    navigateBack(null)
                }
                ))
            }
            ))
        }
        )
    }
    open var startCameraSession = ::gen_startCameraSession_fn
    open fun gen_startCameraSession_fn() {
        this.canUseCamera = true
        setTimeout(fun(){
            this.openTcamera()
        }, 100)
    }
    open var openTcamera = ::gen_openTcamera_fn
    open fun gen_openTcamera_fn() {
        val cameraComponent = this.getTcamera()
        if (cameraComponent != null) {
            cameraComponent.`$callMethod`("open")
        }
    }
    open var startInitTimeout = ::gen_startInitTimeout_fn
    open fun gen_startInitTimeout_fn() {
        this.clearInitTimeout()
        val timeoutId = setTimeout(fun(){
            if (!this.cameraReady) {
                this.cameraInitTimedOut = true
            }
        }, 8000)
        this.initTimeoutId = timeoutId
    }
    open var clearInitTimeout = ::gen_clearInitTimeout_fn
    open fun gen_clearInitTimeout_fn() {
        if (!numberEquals(this.initTimeoutId, -1)) {
            clearTimeout(this.initTimeoutId)
            this.initTimeoutId = -1
        }
    }
    open var clearCaptureReadyTimeout = ::gen_clearCaptureReadyTimeout_fn
    open fun gen_clearCaptureReadyTimeout_fn() {
        if (!numberEquals(this.captureReadyTimeoutId, -1)) {
            clearTimeout(this.captureReadyTimeoutId)
            this.captureReadyTimeoutId = -1
        }
    }
    open var clearTakePhotoTimeout = ::gen_clearTakePhotoTimeout_fn
    open fun gen_clearTakePhotoTimeout_fn() {
        if (!numberEquals(this.takePhotoTimeoutId, -1)) {
            clearTimeout(this.takePhotoTimeoutId)
            this.takePhotoTimeoutId = -1
        }
    }
    open var clearTakePhotoGuard = ::gen_clearTakePhotoGuard_fn
    open fun gen_clearTakePhotoGuard_fn() {
        if (!numberEquals(this.takePhotoGuardTimeoutId, -1)) {
            clearTimeout(this.takePhotoGuardTimeoutId)
            this.takePhotoGuardTimeoutId = -1
        }
    }
    open var retryCamera = ::gen_retryCamera_fn
    open fun gen_retryCamera_fn() {
        this.cameraInitTimedOut = false
        this.isTakingPhoto = false
        this.canUseCamera = false
        this.cameraReady = false
        this.captureReady = false
        setTimeout(fun(){
            this.canUseCamera = true
            this.startInitTimeout()
            setTimeout(fun(){
                this.openTcamera()
            }, 100)
        }, 300)
    }
    open var onCameraInitDone = ::gen_onCameraInitDone_fn
    open fun gen_onCameraInitDone_fn(_detail: Any) {
        this.clearInitTimeout()
        this.cameraReady = true
        this.cameraInitTimedOut = false
        if (!this.isPassive) {
            this.openCameraAndNotifyDevice()
        }
        this.markCaptureReady()
        if (this.pendingTakePhoto) {
            this.scheduleTakePhoto(TAKE_PHOTO_DELAY_MS)
        }
    }
    open var markCaptureReady = ::gen_markCaptureReady_fn
    open fun gen_markCaptureReady_fn() {
        this.clearCaptureReadyTimeout()
        this.captureReady = false
        // Capture becomes available only after a settling delay
        val timeoutId = setTimeout(fun(){
            this.captureReady = true
            if (this.pendingTakePhoto) {
                this.scheduleTakePhoto(TAKE_PHOTO_DELAY_MS)
            }
        }, CAPTURE_READY_DELAY_MS)
        this.captureReadyTimeoutId = timeoutId
    }
    open var onCameraError = ::gen_onCameraError_fn
    open fun gen_onCameraError_fn(_detail: Any) {
        this.clearInitTimeout()
        this.cameraReady = false
        this.captureReady = false
        this.cameraInitTimedOut = true
    }
    open var onCameraStop = ::gen_onCameraStop_fn
    open fun gen_onCameraStop_fn(_detail: Any) {
        this.cameraReady = false
        this.captureReady = false
    }
    open var openCameraAndNotifyDevice = ::gen_openCameraAndNotifyDevice_fn
    open fun gen_openCameraAndNotifyDevice_fn() {
        cupDeviceService.sendTakePhoto(null)
        console.log("智杯 通知设备相机已打开")
    }
    open var closeCameraAndNotifyDevice = ::gen_closeCameraAndNotifyDevice_fn
    open fun gen_closeCameraAndNotifyDevice_fn() {
        cupDeviceService.closeCamera(null)
        console.log("智杯 通知设备相机已关闭")
    }
    open var toggleCamera = ::gen_toggleCamera_fn
    open fun gen_toggleCamera_fn() {
        if (this.devicePosition == "back") {
            this.devicePosition = "front"
        } else {
            this.devicePosition = "back"
        }
        this.captureReady = false
        this.markCaptureReady()
    }
    open var toggleFlash = ::gen_toggleFlash_fn
    open fun gen_toggleFlash_fn() {
        if (this.flashMode == "off") {
            this.flashMode = "torch"
            return
        }
        if (this.flashMode == "torch") {
            this.flashMode = "on"
            return
        }
        if (this.flashMode == "on") {
            this.flashMode = "auto"
            return
        }
        this.flashMode = "off"
    }
    open var handleBleData = ::gen_handleBleData_fn
    open fun gen_handleBleData_fn(hex: String) {
        if (!this.bleListening) {
            return
        }
        var action = parseCupCameraBleAction(hex)
        if (action == "take") {
            this.scheduleTakePhoto(TAKE_PHOTO_DELAY_MS)
            return
        }
        if (action == "close") {
            this.exitCamera()
            return
        }
    }
    open var scheduleTakePhoto = ::gen_scheduleTakePhoto_fn
    open fun gen_scheduleTakePhoto_fn(delayMs: Number) {
        // Not ready yet: remember the request and take it once capture is ready
        if (!this.cameraReady || !this.captureReady) {
            this.pendingTakePhoto = true
            return
        }
        if (this.isTakingPhoto || !numberEquals(this.takePhotoTimeoutId, -1)) {
            return
        }
        this.clearTakePhotoTimeout()
        val timeoutId = setTimeout(fun(){
            this.takePhotoTimeoutId = -1
            this.handleTakePhoto()
        }, delayMs)
        this.takePhotoTimeoutId = timeoutId
    }
    open var handleTakePhoto = ::gen_handleTakePhoto_fn
    open fun gen_handleTakePhoto_fn() {
        if (this.isTakingPhoto) {
            return
        }
        if (!this.cameraReady || !this.canUseCamera || !this.captureReady) {
            this.pendingTakePhoto = true
            return
        }
        this.pendingTakePhoto = false
        this.isTakingPhoto = true
        this.clearTakePhotoGuard()
        // Guard: reset the taking state if the camera never answers
        val timeoutId = setTimeout(fun(){
            this.takePhotoGuardTimeoutId = -1
            if (this.isTakingPhoto) {
                this.isTakingPhoto = false
                console.log("智杯相机拍照超时")
                showToast(ShowToastOptions(title = this.texts.cameraTakeFail, icon = "none"))
            }
        }, 5000)
        this.takePhotoGuardTimeoutId = timeoutId
        val cameraComponent = this.getTcamera()
        if (cameraComponent == null) {
            console.log("智杯 t-camera ref 为空，拍照中止")
            this.isTakingPhoto = false
            this.clearTakePhotoGuard()
            showToast(ShowToastOptions(title = this.texts.cameraTakeFail, icon = "none"))
            return
        }
        val options = TuiCameraTakePhotoOptions("high", false, fun(photoResult: TuiCameraTakePhotoResult){
            this.isTakingPhoto = false
            this.clearTakePhotoGuard()
            val tempImagePath = photoResult.tempImagePath
            if (tempImagePath != null && tempImagePath.length > 0) {
                console.log("智杯相机拍照成功：" + tempImagePath)
                showToast(ShowToastOptions(title = this.texts.cameraTakeSuccess, icon = "none"))
                cupDeviceService.sendTakePhoto(null)
                this.savePhotoToAlbum(tempImagePath)
            } else {
                console.log("智杯相机拍照失败：tempImagePath 为空")
                showToast(ShowToastOptions(title = this.texts.cameraTakeFail, icon = "none"))
            }
        }
        , fun(err: TuiCameraFail){
            this.isTakingPhoto = false
            this.clearTakePhotoGuard()
            console.log("智杯相机拍照失败：" + err.errMsg)
            showToast(ShowToastOptions(title = this.texts.cameraTakeFail, icon = "none"))
        }
        )
        console.log("智杯 t-camera 拍照开始...")
        cameraComponent.`$callMethod`("takePhoto", options)
    }
    open var savePhotoToAlbum = ::gen_savePhotoToAlbum_fn
    open fun gen_savePhotoToAlbum_fn(imagePath: String) {
        // Falls back to the system album API when the device gallery save fails
        val savePhoto = fun(){
            saveCupPhotoToGallery(imagePath, fun(ok, _errMsg){
                if (ok) {
                    showToast(ShowToastOptions(title = this.texts.cameraSaveSuccess, icon = "none"))
                    return
                }
                saveImageToPhotosAlbum(SaveImageToPhotosAlbumOptions(filePath = imagePath, success = fun(_res: SaveImageToPhotosAlbumSuccess){
                    showToast(ShowToastOptions(title = this.texts.cameraSaveSuccess, icon = "none"))
                }
                , fail = fun(_err: IMediaError){
                    showToast(ShowToastOptions(title = this.texts.cameraSaveFail, icon = "none"))
                }
                ))
            }
            )
        }
        if (isPhotoSavePermissionGranted()) {
            savePhoto()
            return
        }
        requestPhotoSavePermission(fun(granted){
            if (granted) {
                savePhoto()
                return
            }
            showToast(ShowToastOptions(title = this.texts.cameraSaveFail, icon = "none"))
        }
        )
    }
    open var exitCamera = ::gen_exitCamera_fn
    open fun gen_exitCamera_fn() {
        this.closeCameraAndNotifyDevice()
        navigateBack(null)
    }
    companion object {
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy { 
            _nCS(_uA(
                styles0
            ))
         }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM("camera-page" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "backgroundColor" to "#000000")), "camera-view" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "width" to "100%")), "loading-overlay" to _pS(_uM("position" to "absolute", "left" to 0, "right" to 0, "top" to 0, "bottom" to 0, "alignItems" to "center", "justifyContent" to "center")), "loading-text" to _pS(_uM("color" to "#ffffff", "fontSize" to "40rpx", "textAlign" to "center", "marginBottom" to "40rpx")), "retry-button" to _pS(_uM("width" to "160rpx", "height" to "80rpx", "borderTopLeftRadius" to "16rpx", "borderTopRightRadius" to "16rpx", "borderBottomRightRadius" to "16rpx", "borderBottomLeftRadius" to "16rpx", "backgroundColor" to "rgba(255,255,255,0.3)", "alignItems" to "center", "justifyContent" to "center")), "retry-text" to _pS(_uM("color" to "#ffffff", "fontSize" to "32rpx")), "camera-overlay" to _pS(_uM("position" to "absolute", "left" to 0, "right" to 0, "top" to 0, "bottom" to 0)), "back-button" to _pS(_uM("position" to "absolute", "left" to "40rpx", "top" to "80rpx", "height" to 20, "width" to "auto", "paddingLeft" to "12rpx", "paddingRight" to "12rpx", "borderTopLeftRadius" to "16rpx", "borderTopRightRadius" to "16rpx", "borderBottomRightRadius" to "16rpx", "borderBottomLeftRadius" to "16rpx", "backgroundColor" to "rgba(0,0,0,0.5)", "alignItems" to "center", "justifyContent" to "center")), "back-text" to _pS(_uM("color" to "#ffffff", "fontSize" to "28rpx")), "bottom-toolbar" to _pS(_uM("position" to "absolute", "left" to 0, "right" to 0, "bottom" to "100rpx", "height" to "200rpx", "paddingLeft" to "40rpx", "paddingRight" to "40rpx", "flexDirection" to "row", "alignItems" to "center", "justifyContent" to "space-between")), "round-tool" to _pS(_uM("width" to "100rpx", "height" to "100rpx", "borderTopLeftRadius" to "50rpx", "borderTopRightRadius" to "50rpx", "borderBottomRightRadius" to "50rpx", "borderBottomLeftRadius" to "50rpx", "backgroundColor" to "rgba(255,255,255,0.5)", "alignItems" to "center", "justifyContent" to "center")), "tool-icon" to _pS(_uM("width" to "48rpx", "height" to "48rpx")), "capture-button" to _pS(_uM("width" to "140rpx", "height" to "140rpx", "alignItems" to "center", "justifyContent" to "center")), "capture-icon" to _pS(_uM("width" to "140rpx", "height" to "140rpx")))
            }
        
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any?> = _uM()
        var props = _nP(_uM())
        var propsNeedCastKeys: UTSArray<String> = _uA()
        var components: Map<String, CreateVueComponent> = _uM()
    }
}
