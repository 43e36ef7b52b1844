/*
 * Wraps the platform camera element in a Vue component that shows a preview only after open, in
 * either normal or scanCode mode, and turns the element's initdone, error, scancode and stop
 * events into its own events. It also gives parents an imperative API for photos, recording, zoom
 * and camera switching. Setup builds closures over shared state: refs for devicePosition, flash
 * and mode mirrored from props, a visibility ref that drives render, a plain opened flag, zoom
 * values, a recording flag, a countdown and its interval id. Setup hands those closures to expose,
 * and the class's function properties and methods fetch them back from $exposed by the same keys,
 * so a parent's call runs the setup closure. The companion's gen functions repeat that logic as
 * static functions that take their state boxed.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.extapi.callKotlinFunction
import io.dcloud.uniapp.extapi.createCameraContext
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.Ref
import io.dcloud.uniapp.vue.SetupContext
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue._cC
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._cV
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.getCurrentInstance
import io.dcloud.uniapp.vue.onUnmounted
import io.dcloud.uniapp.vue.ref
import io.dcloud.uniapp.vue.resolveComponent
import io.dcloud.uniapp.vue.setRefValue
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uniapp.vue.unref
import io.dcloud.uniapp.vue.watchEffect
import io.dcloud.uts.Date
import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts._uO
import io.dcloud.uts.clearInterval
import io.dcloud.uts.compareTo
import io.dcloud.uts.console
import io.dcloud.uts.dec
import io.dcloud.uts.setInterval
import io.dcloud.uts.toString
import kotlin.reflect.KFunction

import uts.sdk.modules.DCloudUniCamera.CameraContext
import uts.sdk.modules.DCloudUniCamera.CameraContextSetZoomOptions
import uts.sdk.modules.DCloudUniCamera.CameraContextStartRecordOptions
import uts.sdk.modules.DCloudUniCamera.CameraContextStartRecordTimeoutResult
import uts.sdk.modules.DCloudUniCamera.CameraContextStopRecordOptions
import uts.sdk.modules.DCloudUniCamera.CameraContextTakePhotoOptions
import uts.sdk.modules.DCloudUniCamera.UniCameraErrorEvent
import uts.sdk.modules.DCloudUniCamera.UniCameraInitDoneEvent
import uts.sdk.modules.DCloudUniCamera.UniCameraScanCodeEvent
import uts.sdk.modules.DCloudUniCamera.UniCameraStopEvent
import uts.sdk.modules.tuiCamera.TuiCameraFail
import uts.sdk.modules.tuiCamera.TuiCameraInitDoneDetail
import uts.sdk.modules.tuiCamera.TuiCameraReadyDetail
import uts.sdk.modules.tuiCamera.TuiCameraRecordResult
import uts.sdk.modules.tuiCamera.TuiCameraStartRecordOptions
import uts.sdk.modules.tuiCamera.TuiCameraStopRecordOptions
import uts.sdk.modules.tuiCamera.TuiCameraTakePhotoOptions
import uts.sdk.modules.tuiCamera.TuiCameraTakePhotoResult

/**
 * Fallback when options.timeout is absent. startRecord uses the one value both as the countdown
 * start, ticked down once per 1000 ms, and as the timeout passed to the camera's startRecord.
 */
const val DEFAULT_TIMEOUT = 30

/**
 * Fallback for selfieMirror in takePhoto and startRecord whenever the caller's options leave it
 * out.
 */
const val TUI_SELFIE_MIRROR = false

/**
 * Typed view of a mounted instance. Props read through the `$props` delegate, and every API member
 * reaches a function that setup put into `$exposed`. A member works only once setup has run expose
 * with the matching key.
 */
open class GenUniModulesTuiCameraComponentsTCameraTCamera : VueComponent {
    constructor(__ins: ComponentInternalInstance) : super(__ins){
    }
    /**
     * The props are typed Any. Setup casts devicePosition, flash and mode to String, so a
     * non-string value for those three fails at the cast. The defaults come from the props map in
     * the companion.
     */
    open var devicePosition: Any by `$props`
    open var flash: Any by `$props`
    open var mode: Any by `$props`
    open var resolution: Any by `$props`
    open var frameSize: Any by `$props`
    open var photoResolution: Any by `$props`
    /**
     * Unwraps the entry stored under "open" and casts it to a no-argument function. The setter
     * replaces that entry, so later reads return the new function.
     */
    open var open: () -> Unit
        get() {
            return unref(this.`$exposed`["open"]) as () -> Unit
        }
        set(value) {
            setRefValue(this.`$exposed`, "open", value)
        }
    open var close: () -> Unit
        get() {
            return unref(this.`$exposed`["close"]) as () -> Unit
        }
        set(value) {
            setRefValue(this.`$exposed`, "close", value)
        }
    /**
     * Unlike the function properties, the three capture and recording calls go through
     * callKotlinFunction. Each wraps its single, possibly null, options argument in a one-element
     * array, and the `!!` requires the key to be present in `$exposed`.
     */
    open fun takePhoto(options: TuiCameraTakePhotoOptions? = null): Unit {
        return callKotlinFunction(this.`$exposed`["takePhoto"]!!, _uA(options)) as Unit
    }
    open fun startRecord(options: TuiCameraStartRecordOptions? = null): Unit {
        return callKotlinFunction(this.`$exposed`["startRecord"]!!, _uA(options)) as Unit
    }
    open fun stopRecord(options: TuiCameraStopRecordOptions? = null): Unit {
        return callKotlinFunction(this.`$exposed`["stopRecord"]!!, _uA(options)) as Unit
    }
    open var switchCamera: () -> Unit
        get() {
            return unref(this.`$exposed`["switchCamera"]) as () -> Unit
        }
        set(value) {
            setRefValue(this.`$exposed`, "switchCamera", value)
        }
    open var setZoom: (value: Number) -> Unit
        get() {
            return unref(this.`$exposed`["setZoom"]) as (value: Number) -> Unit
        }
        set(value) {
            setRefValue(this.`$exposed`, "setZoom", value)
        }
    open var getCurrentZoomValue: () -> Number
        get() {
            return unref(this.`$exposed`["getCurrentZoomValue"]) as () -> Number
        }
        set(value) {
            setRefValue(this.`$exposed`, "getCurrentZoomValue", value)
        }
    open var getMaxZoomValue: () -> Number
        get() {
            return unref(this.`$exposed`["getMaxZoomValue"]) as () -> Number
        }
        set(value) {
            setRefValue(this.`$exposed`, "getMaxZoomValue", value)
        }
    open var getRemainValue: () -> Number
        get() {
            return unref(this.`$exposed`["getRemainValue"]) as () -> Number
        }
        set(value) {
            setRefValue(this.`$exposed`, "getRemainValue", value)
        }
    open var getRecordingValue: () -> Boolean
        get() {
            return unref(this.`$exposed`["getRecordingValue"]) as () -> Boolean
        }
        set(value) {
            setRefValue(this.`$exposed`, "getRecordingValue", value)
        }
    companion object {
        /**
         * Runs once per instance. It builds the local state and closures, registers them with
         * expose, and returns the render function, which reads the refs so that changes to them
         * re-render the preview.
         */
        var setup: (GenUniModulesTuiCameraComponentsTCameraTCamera, SetupContext) -> Any? = fun(__props: GenUniModulesTuiCameraComponentsTCameraTCamera, __ctx: SetupContext): Any? {
            val expose = __ctx.expose
            val instance = getCurrentInstance()!!
            val props = instance.proxy as GenUniModulesTuiCameraComponentsTCameraTCamera
            instance.renderCache
            // Local helper that forwards to instance.emit. The closures below emit through the
            // captured instance rather than through the setup context.
            fun emit(instance: ComponentInternalInstance, event: String, vararg args: Any?) {
                instance.emit(event, *args)
            }
            // Local copies start from the props. devicePosition is also written by switchCamera,
            // so a switch holds until the prop itself changes. For example, with the prop at
            // "back", a switch sets "front", and it stays "front" until the parent passes a new
            // value, which re-runs the watcher below.
            val devicePosition = ref<String>(__props.devicePosition as String)
            val flash = ref<String>(__props.flash as String)
            val mode = ref<String>(__props.mode as String)
            // whether the camera element is rendered
            val camera = ref<Boolean>(false)
            // keep the local state in sync with prop changes
            watchEffect(fun() {
                devicePosition.value = __props.devicePosition as String
            })
            watchEffect(fun() {
                flash.value = __props.flash as String
            })
            watchEffect(fun() {
                mode.value = __props.mode as String
            })
            // A plain variable, not a ref, so changing it never re-renders. It is set true by
            // onOpen and by initdone, and false by error, stop and close. Its only readers are the
            // guards in onOpen and onClose.
            var cameraOpened = false
            // currentZoom holds the last value given to setZoom, not a value read from the camera.
            // maxZoom stays 1 until initdone, and becomes 0 if that event carries no maxZoom.
            var currentZoom: Number = 1
            var maxZoom: Number = 1
            // Calls createCameraContext on every use and keeps nothing. Photo and recording calls
            // treat a null result as a closed camera and take the reportNotOpened path.
            val getOrCreateContext = fun(): CameraContext? {
                return createCameraContext()
            }
            // Handles the camera element's initdone. It stores maxZoom, marks the camera opened,
            // then emits initdone followed by ready, the second carrying the current local
            // devicePosition.
            val onCameraInitDone = fun(e: UniCameraInitDoneEvent) {
                maxZoom = e.detail.maxZoom ?: 0
                cameraOpened = true
                emit(instance, "initdone", TuiCameraInitDoneDetail(maxZoom))
                emit(instance, "ready", TuiCameraReadyDetail(devicePosition.value))
            }
            // Both "msg" and "errMsg" carry the same text. Missing fields become "" or 0, so
            // listeners always get all four keys.
            val onCameraErrorEvent = fun(e: UniCameraErrorEvent) {
                cameraOpened = false
                emit(instance, "error", _uO(
                    "msg" to (e.detail.errMsg ?: ""),
                    "errSubject" to (e.detail.errSubject ?: ""),
                    "errCode" to (e.detail.errCode ?: 0),
                    "errMsg" to (e.detail.errMsg ?: "")
                ))
            }
            // Passes the five scan fields through as they come, with no fallbacks for missing
            // values.
            val onCameraScanCodeEvent = fun(e: UniCameraScanCodeEvent) {
                console.log("扫码回调")
                emit(instance, "scancode", _uO(
                    "type" to e.detail.type,
                    "result" to e.detail.result,
                    "rawData" to e.detail.rawData,
                    "charSet" to e.detail.charSet,
                    "scanArea" to e.detail.scanArea
                ))
            }
            // Clears the opened flag but leaves camera true, so the element stays rendered.
            // Missing codes and messages become 0 or "", while errorCause passes through as it is.
            val onCameraStopEvent = fun(e: UniCameraStopEvent) {
                cameraOpened = false
                emit(instance, "stop", _uO(
                    "errCode" to (e.detail.errCode ?: 0),
                    "errSubject" to (e.detail.errSubject ?: ""),
                    "errMsg" to (e.detail.errMsg ?: ""),
                    "errorCause" to e.detail.errorCause
                ))
            }
            // The recording flag and the remaining seconds are refs that getRecordingValue and
            // getRemainValue return. recordTimer holds the current interval id and starts at 0.
            val isRecording = ref<Boolean>(false)
            val recordRemainSeconds = ref<Number>(0)
            var recordTimer: Number = 0
            val onClose = fun() {
                // An error or stop event clears the flag but leaves the preview shown, so close
                // still hides it then.
                if (!cameraOpened && !camera.value) {
                    return
                }
                cameraOpened = false
                camera.value = false
            }
            // Hides the preview when the component goes away, if it is still open or shown, and
            // stops a running recording countdown.
            onUnmounted(fun() {
                clearInterval(recordTimer)
                onClose()
            })
            // Returns early while the flag is set, whether open or initdone set it. After an error
            // or stop event, a new open sets the flag again, and it re-assigns camera.value to
            // true even though the preview is already shown.
            val onOpen = fun() {
                if (cameraOpened) {
                    return
                }
                camera.value = true
                cameraOpened = true
            }
            // Every failure built here has the subject "uni-camera". Only the code and the message
            // vary per call site.
            val createCameraFail = fun(code: Number, message: String): TuiCameraFail {
                return TuiCameraFail(code, "uni-camera", message)
            }
            // Used when no context is returned. It reports the error three ways in order: fail,
            // then complete, then a component "error" event with the same four keys as
            // onCameraErrorEvent and the code 2003004.
            val reportNotOpened = fun(fail: ((error: TuiCameraFail) -> Unit)?, cb: ((option: Any) -> Unit)?) {
                val error = createCameraFail(2003004, "相机未打开")
                fail?.invoke(error)
                cb?.invoke(error)
                emit(instance, "error", _uO(
                    "msg" to "相机未打开",
                    "errSubject" to "uni-camera",
                    "errCode" to 2003004,
                    "errMsg" to "相机未打开"
                ))
            }
            // On success it emits "capture" first, then calls success and then complete, each with
            // its own result built from the same path. A null tempImagePath becomes "". requestId
            // is Date.now() written in base 10. A failure maps to code 2003003.
            val takePhoto = fun(options: TuiCameraTakePhotoOptions?) {
                val context = getOrCreateContext()
                if (context === null) {
                    reportNotOpened(options?.fail, options?.complete)
                    return
                }
                context.takePhoto(CameraContextTakePhotoOptions(quality = options?.quality ?: "high", selfieMirror = options?.selfieMirror ?: TUI_SELFIE_MIRROR, success = fun(result){
                    val path = result.tempImagePath ?: ""
                    emit(instance, "capture", _uO(
                        "requestId" to Date.now().toString(10),
                        "path" to path,
                        "tempImagePath" to path,
                        "devicePosition" to devicePosition.value
                    ))
                    options?.success?.invoke(TuiCameraTakePhotoResult(path))
                    options?.complete?.invoke(TuiCameraTakePhotoResult(path))
                }, fail = fun(uniError){
                    val fail = createCameraFail(2003003, uniError.errMsg)
                    options?.fail?.invoke(fail)
                    options?.complete?.invoke(fail)
                }))
            }
            // The recording flag and the countdown are set before the camera's startRecord is
            // called, so they read as recording while that call is pending. The fail and timeout
            // callbacks set them back.
            val startRecord = fun(options: TuiCameraStartRecordOptions?) {
                val context = getOrCreateContext()
                if (context === null) {
                    reportNotOpened(options?.fail, options?.complete)
                    return
                }
                val timeout = options?.timeout ?: DEFAULT_TIMEOUT
                isRecording.value = true
                recordRemainSeconds.value = timeout
                // Clearing first means a second startRecord stops any earlier countdown instead of
                // leaving two intervals running.
                clearInterval(recordTimer)
                // count down the remaining recording seconds
                recordTimer = setInterval(fun(){
                    if (recordRemainSeconds.value <= 1) {
                        clearInterval(recordTimer)
                    }
                    recordRemainSeconds.value--
                }, 1000)
                // The timeout result is either a plain path string or a
                // CameraContextStartRecordTimeoutResult. Both become a TuiCameraRecordResult with
                // null first and the path second. Success passes the camera's result through
                // unchanged.
                context.startRecord(CameraContextStartRecordOptions(timeoutCallback = fun(result){
                    isRecording.value = false
                    clearInterval(recordTimer)
                    if (UTSAndroid.`typeof`(result) == "string") {
                        options?.timeoutCallback?.invoke(TuiCameraRecordResult(null, result as String))
                        return
                    }
                    val path = (result as CameraContextStartRecordTimeoutResult).tempVideoPath
                    options?.timeoutCallback?.invoke(TuiCameraRecordResult(null, path))
                }, timeout = timeout, selfieMirror = options?.selfieMirror ?: TUI_SELFIE_MIRROR, success = fun(res){
                    options?.success?.invoke(res)
                    options?.complete?.invoke(res)
                }, fail = fun(uniError){
                    isRecording.value = false
                    clearInterval(recordTimer)
                    val error = createCameraFail(2003008, uniError.errMsg)
                    options?.fail?.invoke(error)
                    options?.complete?.invoke(error)
                }))
            }
            // Stops the flag and the countdown before asking the camera to stop, so
            // recordRemainSeconds keeps whatever value it had reached. compressed defaults to
            // true. A failure uses 2003008, the same code as startRecord.
            val stopRecord = fun(options: TuiCameraStopRecordOptions?) {
                val context = getOrCreateContext()
                if (context === null) {
                    reportNotOpened(options?.fail, options?.complete)
                    return
                }
                isRecording.value = false
                clearInterval(recordTimer)
                context.stopRecord(CameraContextStopRecordOptions(compressed = options?.compressed ?: true, success = fun(res){
                    val path = res.tempVideoPath
                    val result = TuiCameraRecordResult(null, path)
                    options?.success?.invoke(result)
                    options?.complete?.invoke(result)
                }, fail = fun(uniError){
                    val error = createCameraFail(2003008, uniError.errMsg)
                    options?.fail?.invoke(error)
                    options?.complete?.invoke(error)
                }))
            }
            // Any value other than "back", not just "front", switches to "back". The new value
            // reaches the rendered element's device-position on the next render.
            val onSwitchCamera = fun() {
                devicePosition.value = if (devicePosition.value == "back") {
                    "front"
                } else {
                    "back"
                }
            }
            // The requested value is stored as given whether or not a context came back, so
            // getCurrentZoomValue reports it either way.
            val onSetZoom = fun(value: Number) {
                val context = getOrCreateContext()
                context?.setZoom(CameraContextSetZoomOptions(zoom = value))
                currentZoom = value
            }
            val onGetCurrentZoomValue = fun(): Number {
                return currentZoom
            }
            val onGetMaxZoomValue = fun(): Number {
                return maxZoom
            }
            val onGetRecordingValue = fun(): Boolean {
                return isRecording.value
            }
            val onGetRemainValue = fun(): Number {
                return recordRemainSeconds.value
            }
            // These keys must match the ones the class members read from `$exposed`. A renamed key
            // here makes the matching accessor fetch nothing.
            expose(_uM(
                "open" to onOpen,
                "close" to onClose,
                "takePhoto" to takePhoto,
                "startRecord" to startRecord,
                "stopRecord" to stopRecord,
                "switchCamera" to onSwitchCamera,
                "setZoom" to onSetZoom,
                "getCurrentZoomValue" to onGetCurrentZoomValue,
                "getMaxZoomValue" to onGetMaxZoomValue,
                "getRemainValue" to onGetRemainValue,
                "getRecordingValue" to onGetRecordingValue
            ))
            // The two branches are mutually exclusive and carry keys 0 and 1, so changing mode
            // replaces the element rather than patching it. A mode other than "normal" or
            // "scanCode" renders only the two placeholder comments. Patch flag 8 with the name
            // list marks those props as the dynamic ones to compare.
            val render = fun(): Any? {
                val _component_camera = resolveComponent("camera")
                return _cE("view", _uM("class" to "tui-camera-root"), _uA(
                    if (isTrue(camera.value && mode.value == "normal")) {
                        _cV(_component_camera, _uM("key" to 0, "class" to "tui-camera-preview", "device-position" to devicePosition.value, "flash" to flash.value, "mode" to "normal", "resolution" to props.resolution, "frame-size" to props.frameSize, "photo-resolution" to props.photoResolution, "onInitdone" to onCameraInitDone, "onError" to onCameraErrorEvent, "onScancode" to onCameraScanCodeEvent, "onStop" to onCameraStopEvent), null, 8, _uA("device-position", "flash", "resolution", "frame-size", "photo-resolution"))
                    } else {
                        _cC("v-if", true)
                    },
                    if (isTrue(camera.value && mode.value == "scanCode")) {
                        _cV(_component_camera, _uM("key" to 1, "class" to "tui-camera-preview", "device-position" to devicePosition.value, "flash" to flash.value, "mode" to "scanCode", "resolution" to props.resolution, "frame-size" to props.frameSize, "photo-resolution" to props.photoResolution, "onInitdone" to onCameraInitDone, "onError" to onCameraErrorEvent, "onScancode" to onCameraScanCodeEvent, "onStop" to onCameraStopEvent), null, 8, _uA("device-position", "flash", "resolution", "frame-size", "photo-resolution"))
                    } else {
                        _cC("v-if", true)
                    }
                ))
            }
            return render
        }
        /**
         * Built once on first access from styles0. It only sizes the root and the preview to fill
         * their parent.
         */
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                styles0
            ))
        }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM("tui-camera-root" to _pS(_uM("display" to "flex", "flexDirection" to "column", "width" to "100%", "height" to "100%")), "tui-camera-preview" to _pS(_uM("width" to "100%", "height" to "100%")))
            }
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any>> = _uM()
        /**
         * Declares the six event names. Every emit in setup and in the companion functions uses
         * one of them.
         */
        var emits: Map<String, Any?> = _uM("ready" to null, "capture" to null, "initdone" to null, "scancode" to null, "stop" to null, "error" to null)
        /**
         * All six props are optional. Setup reads only devicePosition, flash and mode into local
         * refs, while render passes the other three straight from props.
         */
        var props = _nP(_uM("devicePosition" to _uM("required" to false, "default" to "back"), "flash" to _uM("required" to false, "default" to "off"), "mode" to _uM("required" to false, "default" to "normal"), "resolution" to _uM("required" to false, "default" to "medium"), "frameSize" to _uM("required" to false, "default" to "medium"), "photoResolution" to _uM("required" to false, "default" to "high")))
        var propsNeedCastKeys: UTSArray<String> = _uA(
            "devicePosition",
            "flash",
            "mode",
            "resolution",
            "frameSize",
            "photoResolution"
        )
        var components: Map<String, CreateVueComponent> = _uM()
        // Static forms of the lambdas in setup, called by the *Function classes. A captured `var`
        // comes as a kotlin.jvm.internal.Ref box (read and written through .element), a ref as a
        // Ref, and a captured local function as its KFunction reference, invoked through a cast to
        // its function type (the function reference implements it).
        fun genOpenFn(opened: kotlin.jvm.internal.Ref.BooleanRef, cameraVisible: Ref<Boolean>) {
            if (opened.element) {
                return
            }
            cameraVisible.value = true
            opened.element = true
        }
        /**
         * Unlike the setup's onClose, this checks only the opened box. When an error or stop event
         * has cleared that box, this returns without hiding the preview.
         */
        fun genCloseFn(opened: kotlin.jvm.internal.Ref.BooleanRef, cameraVisible: Ref<Boolean>) {
            if (!opened.element) {
                return
            }
            opened.element = false
            cameraVisible.value = false
        }
        // The caller's type has no null, so a missing context fails here instead of reaching the
        // "not opened" path of the setup lambda.
        fun genGetOrCreateContextFn(): CameraContext {
            return createCameraContext()!!
        }
        fun genCreateCameraFailFn(errCode: Number, errMsg: String): TuiCameraFail {
            return TuiCameraFail(errCode, "uni-camera", errMsg)
        }
        /**
         * Same steps as the setup handler, with maxZoom and the opened flag passed in as boxes so
         * that the writes are seen by the other functions sharing them.
         */
        fun genOnCameraInitDoneFn(maxZoom: kotlin.jvm.internal.Ref.ObjectRef<Number>, opened: kotlin.jvm.internal.Ref.BooleanRef, cameraPosition: Ref<String>, instance: ComponentInternalInstance, event: UniCameraInitDoneEvent) {
            maxZoom.element = event.detail.maxZoom ?: 0
            opened.element = true
            instance.emit("initdone", TuiCameraInitDoneDetail(maxZoom.element))
            instance.emit("ready", TuiCameraReadyDetail(cameraPosition.value))
        }
        fun genOnCameraErrorEventFn(opened: kotlin.jvm.internal.Ref.BooleanRef, instance: ComponentInternalInstance, event: UniCameraErrorEvent) {
            opened.element = false
            instance.emit("error", _uO(
                "msg" to (event.detail.errMsg ?: ""),
                "errSubject" to (event.detail.errSubject ?: ""),
                "errCode" to (event.detail.errCode ?: 0),
                "errMsg" to (event.detail.errMsg ?: "")
            ))
        }
        fun genOnCameraScanCodeEventFn(instance: ComponentInternalInstance, event: UniCameraScanCodeEvent) {
            console.log("扫码回调")
            instance.emit("scancode", _uO(
                "type" to event.detail.type,
                "result" to event.detail.result,
                "rawData" to event.detail.rawData,
                "charSet" to event.detail.charSet,
                "scanArea" to event.detail.scanArea
            ))
        }
        fun genOnCameraStopEventFn(opened: kotlin.jvm.internal.Ref.BooleanRef, ins: ComponentInternalInstance, evt: UniCameraStopEvent) {
            opened.element = false
            ins.emit("stop", _uO(
                "errCode" to (evt.detail.errCode ?: 0),
                "errSubject" to (evt.detail.errSubject ?: ""),
                "errMsg" to (evt.detail.errMsg ?: ""),
                "errorCause" to evt.detail.errorCause
            ))
        }
        /**
         * Calls createCameraFail through a cast to its two-argument function type. It then reports
         * in the same order as the setup version: fail, complete, then the "error" event.
         */
        fun genReportNotOpenedFn(createCameraFail: KFunction<TuiCameraFail>, ins: ComponentInternalInstance, fail: ((error: TuiCameraFail) -> Unit)?, complete: ((option: Any) -> Unit)?) {
            val error = (createCameraFail as (Number, String) -> TuiCameraFail)(2003004, "相机未打开")
            fail?.invoke(error)
            complete?.invoke(error)
            ins.emit("error", _uO(
                "msg" to "相机未打开",
                "errSubject" to "uni-camera",
                "errCode" to 2003004,
                "errMsg" to "相机未打开"
            ))
        }
        /**
         * getOrCreateContext is cast to a function returning a nullable context, so the null check
         * stays and a null result takes the not-opened path. The capture, success and complete
         * order matches the setup version.
         */
        fun genTakePhotoFn(getOrCreateContext: KFunction<CameraContext>, reportNotOpened: KFunction<Unit>, cameraPosition: Ref<String>, instance: ComponentInternalInstance, createCameraFail: KFunction<TuiCameraFail>, options: TuiCameraTakePhotoOptions?) {
            val context = (getOrCreateContext as () -> CameraContext?)()
            if (context === null) {
                (reportNotOpened as (((error: TuiCameraFail) -> Unit)?, ((option: Any) -> Unit)?) -> Unit)(options?.fail, options?.complete)
                return
            }
            context.takePhoto(CameraContextTakePhotoOptions(quality = options?.quality ?: "high", selfieMirror = options?.selfieMirror ?: TUI_SELFIE_MIRROR, success = fun(result){
                val path = result.tempImagePath ?: ""
                instance.emit("capture", _uO(
                    "requestId" to Date.now().toString(10),
                    "path" to path,
                    "tempImagePath" to path,
                    "devicePosition" to cameraPosition.value
                ))
                options?.success?.invoke(TuiCameraTakePhotoResult(path))
                options?.complete?.invoke(TuiCameraTakePhotoResult(path))
            }, fail = fun(uniError){
                val fail = (createCameraFail as (Number, String) -> TuiCameraFail)(2003003, uniError.errMsg)
                options?.fail?.invoke(fail)
                options?.complete?.invoke(fail)
            }))
        }
        /**
         * The interval id lives in a shared box, so the tick, the callbacks, stopRecord and a
         * later startRecord all read and clear the same current id.
         */
        fun genStartRecordFn(getOrCreateContext: KFunction<CameraContext>, reportNotOpened: KFunction<Unit>, recording: Ref<Boolean>, remain: Ref<Number>, recordTimer: kotlin.jvm.internal.Ref.ObjectRef<Number>, createCameraFail: KFunction<TuiCameraFail>, options: TuiCameraStartRecordOptions?) {
            val context = (getOrCreateContext as () -> CameraContext?)()
            if (context === null) {
                (reportNotOpened as (((error: TuiCameraFail) -> Unit)?, ((option: Any) -> Unit)?) -> Unit)(options?.fail, options?.complete)
                return
            }
            val timeout = options?.timeout ?: DEFAULT_TIMEOUT
            recording.value = true
            remain.value = timeout
            clearInterval(recordTimer.element)
            // Reads the box at tick time, after the assignment, so the clear hits this interval.
            // The countdown runs the same way as in setup, reaching 0 after timeout ticks.
            recordTimer.element = setInterval(fun(){
                if (remain.value <= 1) {
                    clearInterval(recordTimer.element)
                }
                remain.value--
            }, 1000)
            // Both callbacks end the recording flag and the countdown before reporting. A string
            // result and an object result give the same result shape.
            context.startRecord(CameraContextStartRecordOptions(timeoutCallback = fun(result){
                recording.value = false
                clearInterval(recordTimer.element)
                if (UTSAndroid.`typeof`(result) == "string") {
                    options?.timeoutCallback?.invoke(TuiCameraRecordResult(null, result as String))
                    return
                }
                val path = (result as CameraContextStartRecordTimeoutResult).tempVideoPath
                options?.timeoutCallback?.invoke(TuiCameraRecordResult(null, path))
            }, timeout = timeout, selfieMirror = options?.selfieMirror ?: TUI_SELFIE_MIRROR, success = fun(res){
                options?.success?.invoke(res)
                options?.complete?.invoke(res)
            }, fail = fun(uniError){
                recording.value = false
                clearInterval(recordTimer.element)
                val error = (createCameraFail as (Number, String) -> TuiCameraFail)(2003008, uniError.errMsg)
                options?.fail?.invoke(error)
                options?.complete?.invoke(error)
            }))
        }
        /**
         * Resets the flag and clears the shared interval before calling stop on the camera. The
         * remaining-seconds ref is not passed in, so its last value stays.
         */
        fun genStopRecordFn(getOrCreateContext: KFunction<CameraContext>, reportNotOpened: KFunction<Unit>, recording: Ref<Boolean>, recordTimer: kotlin.jvm.internal.Ref.ObjectRef<Number>, createCameraFail: KFunction<TuiCameraFail>, options: TuiCameraStopRecordOptions?) {
            val context = (getOrCreateContext as () -> CameraContext?)()
            if (context === null) {
                (reportNotOpened as (((error: TuiCameraFail) -> Unit)?, ((option: Any) -> Unit)?) -> Unit)(options?.fail, options?.complete)
                return
            }
            recording.value = false
            clearInterval(recordTimer.element)
            context.stopRecord(CameraContextStopRecordOptions(compressed = options?.compressed ?: true, success = fun(res){
                val result = TuiCameraRecordResult(null, res.tempVideoPath)
                options?.success?.invoke(result)
                options?.complete?.invoke(result)
            }, fail = fun(uniError){
                val error = (createCameraFail as (Number, String) -> TuiCameraFail)(2003008, uniError.errMsg)
                options?.fail?.invoke(error)
                options?.complete?.invoke(error)
            }))
        }
        /**
         * Same toggle as setup: only "back" becomes "front", and every other value becomes "back".
         */
        fun genSwitchCameraFn(cameraPosition: Ref<String>) {
            cameraPosition.value = if (cameraPosition.value == "back") {
                "front"
            } else {
                "back"
            }
        }
        /**
         * Writes the zoom box whether or not a context came back, so the current-zoom getter
         * returns the requested value.
         */
        fun genSetZoomFn(getOrCreateContext: KFunction<CameraContext>, currentZoom: kotlin.jvm.internal.Ref.ObjectRef<Number>, zoom: Number) {
            val context = (getOrCreateContext as () -> CameraContext?)()
            context?.setZoom(CameraContextSetZoomOptions(zoom = zoom))
            currentZoom.element = zoom
        }
        /**
         * These getters return the boxed or ref values as they are. The zoom values are the last
         * requested zoom and the maxZoom from initdone, not values read back from the camera.
         */
        fun genGetCurrentZoomValueFn(currentZoom: kotlin.jvm.internal.Ref.ObjectRef<Number>): Number {
            return currentZoom.element
        }
        fun genGetMaxZoomValueFn(maxZoom: kotlin.jvm.internal.Ref.ObjectRef<Number>): Number {
            return maxZoom.element
        }
        fun genGetRecordingValueFn(recording: Ref<Boolean>): Boolean {
            return recording.value
        }
        fun genGetRemainValueFn(remain: Ref<Number>): Number {
            return remain.value
        }
    }
}
