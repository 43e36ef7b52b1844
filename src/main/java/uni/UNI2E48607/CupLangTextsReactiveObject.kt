/*
 * Wraps a CupLangTexts object so that each of its 32 text properties is read and written through
 * the uni-app Vue reactive helpers rather than directly. Each getter passes the property's key,
 * its current value on the wrapped object and the readonly and shallow flags to _tRG, and returns
 * what that call gives back. Each setter first asks __v_canSet, then saves the old value, writes
 * the new one into the wrapped object and reports the key, old and new values to _tRS. The wrapped
 * object in __v_raw is the shared state, and __v_clone builds a second wrapper over that same
 * object with other flags.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue._tRG
import io.dcloud.uniapp.vue._tRS

/**
 * Extends CupLangTexts so a wrapper can be used wherever the plain texts type is expected, while
 * every property is overridden to route through __v_raw.
 */
class CupLangTextsReactiveObject : CupLangTexts, IUTSReactive<CupLangTexts> {
    /**
     * Wrapped object that holds the real values; no property in this class keeps its own copy, so
     * a direct change to __v_raw is seen by the next read through the wrapper, though that direct
     * change skips the __v_canSet check and the _tRS call.
     */
    override var __v_raw: CupLangTexts;
    /**
     * These three flags start false and are then overwritten by the constructor; __v_isReadonly
     * and __v_isShallow go to _tRG on every read, and __v_clone is how a wrapper with different
     * flags over the same object is made.
     */
    override var __v_isReadonly: Boolean = false;
    override var __v_isShallow: Boolean = false;
    override var __v_skip: Boolean = false;
    /**
     * The superclass constructor receives all 32 current values of __v_raw in declaration order; a
     * field added to CupLangTexts has to be added to this argument list and also needs its own
     * override below for its reads and writes to go through __v_raw.
     */
    constructor(__v_raw: CupLangTexts, __v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean) : super(__v_raw.more, __v_raw.find, __v_raw.time, __v_raw.lang, __v_raw.unbind, __v_raw.reset, __v_raw.temp, __v_raw.connected, __v_raw.disconnected, __v_raw.save, __v_raw.cancel, __v_raw.selectLang, __v_raw.current, __v_raw.setLangSuccess, __v_raw.setLangFail, __v_raw.deviceNotReady, __v_raw.pleaseSelectLang, __v_raw.remind, __v_raw.sign, __v_raw.dialSetting, __v_raw.camera, __v_raw.commandSent, __v_raw.cameraLoading, __v_raw.cameraBack, __v_raw.cameraExit, __v_raw.cameraTakeSuccess, __v_raw.cameraSaveSuccess, __v_raw.cameraTakeFail, __v_raw.cameraSaveFail, __v_raw.cameraError, __v_raw.cameraTimeout, __v_raw.cameraRetry) {
        // __v_raw is assigned here in the body, after the superclass call above has already read
        // its fields from the parameter of the same name.
        this.__v_raw = __v_raw
        this.__v_isReadonly = __v_isReadonly
        this.__v_isShallow = __v_isShallow
        this.__v_skip = __v_skip
    }
    /**
     * Returns a new wrapper that shares this wrapper's __v_raw rather than a copy of it, so a
     * write through either wrapper changes the object the other one reads; only the three flags
     * can differ.
     */
    override fun __v_clone(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): CupLangTextsReactiveObject {
        return CupLangTextsReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip)
    }
    /**
     * Each of the 32 properties follows this same pattern, keyed by a string literal that must
     * match the property name exactly; the literal is what _tRG and _tRS receive, while the field
     * actually read or written comes from the Kotlin reference, so a mismatched literal would not
     * be caught by the compiler.
     */
    override var more: String
        get() {
            // The field is read from __v_raw before _tRG is called and handed over with the key
            // and both flags; the getter returns whatever _tRG returns.
            return _tRG(__v_raw, "more", __v_raw.more, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            // When __v_canSet refuses the key, the setter returns without changing __v_raw and
            // without calling _tRS, so the write is dropped and no error is raised.
            if (!__v_canSet("more")) {
                return
            }
            // The old value must be taken before the assignment below, since afterwards the field
            // already holds the new value; for example, setting more from "More" to "Details"
            // stores old = "More", writes "Details", then passes "More" and "Details" to _tRS.
            val old = __v_raw.more
            __v_raw.more = value
            // _tRS is called only after the write, so __v_raw already holds the new value when it
            // runs; it is called even when the new value equals the old one, because no comparison
            // is made here.
            _tRS(__v_raw, "more", old, value)
        }
    override var find: String
        get() {
            return _tRG(__v_raw, "find", __v_raw.find, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("find")) {
                return
            }
            val old = __v_raw.find
            __v_raw.find = value
            _tRS(__v_raw, "find", old, value)
        }
    override var time: String
        get() {
            return _tRG(__v_raw, "time", __v_raw.time, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("time")) {
                return
            }
            val old = __v_raw.time
            // The assignment goes to the wrapped object, not to this wrapper's inherited field, so
            // any other wrapper over the same __v_raw reads the new value too.
            __v_raw.time = value
            _tRS(__v_raw, "time", old, value)
        }
    override var lang: String
        get() {
            return _tRG(__v_raw, "lang", __v_raw.lang, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("lang")) {
                return
            }
            val old = __v_raw.lang
            __v_raw.lang = value
            _tRS(__v_raw, "lang", old, value)
        }
    override var unbind: String
        get() {
            return _tRG(__v_raw, "unbind", __v_raw.unbind, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("unbind")) {
                return
            }
            val old = __v_raw.unbind
            __v_raw.unbind = value
            _tRS(__v_raw, "unbind", old, value)
        }
    override var reset: String
        get() {
            return _tRG(__v_raw, "reset", __v_raw.reset, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("reset")) {
                return
            }
            val old = __v_raw.reset
            __v_raw.reset = value
            _tRS(__v_raw, "reset", old, value)
        }
    override var temp: String
        get() {
            return _tRG(__v_raw, "temp", __v_raw.temp, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("temp")) {
                return
            }
            val old = __v_raw.temp
            __v_raw.temp = value
            _tRS(__v_raw, "temp", old, value)
        }
    override var connected: String
        get() {
            return _tRG(__v_raw, "connected", __v_raw.connected, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            // __v_canSet is asked with this property's own key on every write, so the result is
            // not cached between calls or shared from another property's check.
            if (!__v_canSet("connected")) {
                return
            }
            val old = __v_raw.connected
            __v_raw.connected = value
            _tRS(__v_raw, "connected", old, value)
        }
    override var disconnected: String
        get() {
            return _tRG(__v_raw, "disconnected", __v_raw.disconnected, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("disconnected")) {
                return
            }
            val old = __v_raw.disconnected
            __v_raw.disconnected = value
            _tRS(__v_raw, "disconnected", old, value)
        }
    override var save: String
        get() {
            return _tRG(__v_raw, "save", __v_raw.save, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("save")) {
                return
            }
            val old = __v_raw.save
            __v_raw.save = value
            _tRS(__v_raw, "save", old, value)
        }
    override var cancel: String
        get() {
            return _tRG(__v_raw, "cancel", __v_raw.cancel, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("cancel")) {
                return
            }
            val old = __v_raw.cancel
            __v_raw.cancel = value
            _tRS(__v_raw, "cancel", old, value)
        }
    override var selectLang: String
        get() {
            return _tRG(__v_raw, "selectLang", __v_raw.selectLang, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("selectLang")) {
                return
            }
            val old = __v_raw.selectLang
            __v_raw.selectLang = value
            _tRS(__v_raw, "selectLang", old, value)
        }
    override var current: String
        get() {
            return _tRG(__v_raw, "current", __v_raw.current, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("current")) {
                return
            }
            val old = __v_raw.current
            __v_raw.current = value
            _tRS(__v_raw, "current", old, value)
        }
    override var setLangSuccess: String
        get() {
            return _tRG(__v_raw, "setLangSuccess", __v_raw.setLangSuccess, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("setLangSuccess")) {
                return
            }
            val old = __v_raw.setLangSuccess
            __v_raw.setLangSuccess = value
            _tRS(__v_raw, "setLangSuccess", old, value)
        }
    override var setLangFail: String
        get() {
            return _tRG(__v_raw, "setLangFail", __v_raw.setLangFail, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("setLangFail")) {
                return
            }
            val old = __v_raw.setLangFail
            __v_raw.setLangFail = value
            _tRS(__v_raw, "setLangFail", old, value)
        }
    override var deviceNotReady: String
        get() {
            return _tRG(__v_raw, "deviceNotReady", __v_raw.deviceNotReady, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("deviceNotReady")) {
                return
            }
            val old = __v_raw.deviceNotReady
            __v_raw.deviceNotReady = value
            _tRS(__v_raw, "deviceNotReady", old, value)
        }
    override var pleaseSelectLang: String
        get() {
            return _tRG(__v_raw, "pleaseSelectLang", __v_raw.pleaseSelectLang, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("pleaseSelectLang")) {
                return
            }
            val old = __v_raw.pleaseSelectLang
            __v_raw.pleaseSelectLang = value
            _tRS(__v_raw, "pleaseSelectLang", old, value)
        }
    override var remind: String
        get() {
            return _tRG(__v_raw, "remind", __v_raw.remind, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("remind")) {
                return
            }
            val old = __v_raw.remind
            __v_raw.remind = value
            _tRS(__v_raw, "remind", old, value)
        }
    override var sign: String
        get() {
            return _tRG(__v_raw, "sign", __v_raw.sign, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("sign")) {
                return
            }
            val old = __v_raw.sign
            __v_raw.sign = value
            _tRS(__v_raw, "sign", old, value)
        }
    override var dialSetting: String
        get() {
            return _tRG(__v_raw, "dialSetting", __v_raw.dialSetting, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("dialSetting")) {
                return
            }
            val old = __v_raw.dialSetting
            __v_raw.dialSetting = value
            _tRS(__v_raw, "dialSetting", old, value)
        }
    /**
     * The camera-related properties from here down to cameraRetry are handled exactly like the
     * earlier ones; nothing in this class groups them or treats them differently.
     */
    override var camera: String
        get() {
            return _tRG(__v_raw, "camera", __v_raw.camera, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("camera")) {
                return
            }
            val old = __v_raw.camera
            __v_raw.camera = value
            _tRS(__v_raw, "camera", old, value)
        }
    override var commandSent: String
        get() {
            return _tRG(__v_raw, "commandSent", __v_raw.commandSent, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("commandSent")) {
                return
            }
            val old = __v_raw.commandSent
            __v_raw.commandSent = value
            _tRS(__v_raw, "commandSent", old, value)
        }
    override var cameraLoading: String
        get() {
            return _tRG(__v_raw, "cameraLoading", __v_raw.cameraLoading, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("cameraLoading")) {
                return
            }
            val old = __v_raw.cameraLoading
            __v_raw.cameraLoading = value
            _tRS(__v_raw, "cameraLoading", old, value)
        }
    override var cameraBack: String
        get() {
            return _tRG(__v_raw, "cameraBack", __v_raw.cameraBack, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("cameraBack")) {
                return
            }
            val old = __v_raw.cameraBack
            __v_raw.cameraBack = value
            _tRS(__v_raw, "cameraBack", old, value)
        }
    override var cameraExit: String
        get() {
            return _tRG(__v_raw, "cameraExit", __v_raw.cameraExit, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("cameraExit")) {
                return
            }
            val old = __v_raw.cameraExit
            __v_raw.cameraExit = value
            _tRS(__v_raw, "cameraExit", old, value)
        }
    override var cameraTakeSuccess: String
        get() {
            return _tRG(__v_raw, "cameraTakeSuccess", __v_raw.cameraTakeSuccess, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("cameraTakeSuccess")) {
                return
            }
            val old = __v_raw.cameraTakeSuccess
            __v_raw.cameraTakeSuccess = value
            _tRS(__v_raw, "cameraTakeSuccess", old, value)
        }
    override var cameraSaveSuccess: String
        get() {
            return _tRG(__v_raw, "cameraSaveSuccess", __v_raw.cameraSaveSuccess, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("cameraSaveSuccess")) {
                return
            }
            val old = __v_raw.cameraSaveSuccess
            __v_raw.cameraSaveSuccess = value
            _tRS(__v_raw, "cameraSaveSuccess", old, value)
        }
    override var cameraTakeFail: String
        get() {
            return _tRG(__v_raw, "cameraTakeFail", __v_raw.cameraTakeFail, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("cameraTakeFail")) {
                return
            }
            val old = __v_raw.cameraTakeFail
            __v_raw.cameraTakeFail = value
            _tRS(__v_raw, "cameraTakeFail", old, value)
        }
    override var cameraSaveFail: String
        get() {
            return _tRG(__v_raw, "cameraSaveFail", __v_raw.cameraSaveFail, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("cameraSaveFail")) {
                return
            }
            val old = __v_raw.cameraSaveFail
            __v_raw.cameraSaveFail = value
            _tRS(__v_raw, "cameraSaveFail", old, value)
        }
    override var cameraError: String
        get() {
            return _tRG(__v_raw, "cameraError", __v_raw.cameraError, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("cameraError")) {
                return
            }
            val old = __v_raw.cameraError
            __v_raw.cameraError = value
            _tRS(__v_raw, "cameraError", old, value)
        }
    override var cameraTimeout: String
        get() {
            return _tRG(__v_raw, "cameraTimeout", __v_raw.cameraTimeout, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("cameraTimeout")) {
                return
            }
            val old = __v_raw.cameraTimeout
            __v_raw.cameraTimeout = value
            _tRS(__v_raw, "cameraTimeout", old, value)
        }
    /**
     * Last of the 32 overrides; its value is also the final argument in the superclass constructor
     * call, matching the order in which the properties appear in this class.
     */
    override var cameraRetry: String
        get() {
            return _tRG(__v_raw, "cameraRetry", __v_raw.cameraRetry, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("cameraRetry")) {
                return
            }
            val old = __v_raw.cameraRetry
            __v_raw.cameraRetry = value
            _tRS(__v_raw, "cameraRetry", old, value)
        }
}
