/*
 * Holds one set of interface text strings, such as status messages, language-setting prompts and
 * camera results, as a single reactive object. Each property is a mutable, non-null String marked
 * @JsonNotNull. Reactive support comes from overriding __v_create, which hands this instance to
 * CupLangTextsReactiveObject.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.UTSReactiveObject
import io.dcloud.uts.JsonNotNull

/**
 * The constructor has 32 String parameters and none has a default, so each caller must supply
 * every one. Class and properties are open, so subclasses may override them.
 */
open class CupLangTexts (
    @JsonNotNull
    open var more: String,
    @JsonNotNull
    open var find: String,
    @JsonNotNull
    open var time: String,
    @JsonNotNull
    open var lang: String,
    @JsonNotNull
    open var unbind: String,
    @JsonNotNull
    open var reset: String,
    @JsonNotNull
    open var temp: String,
    @JsonNotNull
    open var connected: String,
    @JsonNotNull
    open var disconnected: String,
    @JsonNotNull
    open var save: String,
    @JsonNotNull
    open var cancel: String,
    @JsonNotNull
    open var selectLang: String,
    @JsonNotNull
    open var current: String,
    @JsonNotNull
    open var setLangSuccess: String,
    @JsonNotNull
    open var setLangFail: String,
    @JsonNotNull
    open var deviceNotReady: String,
    @JsonNotNull
    open var pleaseSelectLang: String,
    @JsonNotNull
    open var remind: String,
    @JsonNotNull
    open var sign: String,
    @JsonNotNull
    open var dialSetting: String,
    @JsonNotNull
    open var camera: String,
    @JsonNotNull
    open var commandSent: String,
    @JsonNotNull
    open var cameraLoading: String,
    @JsonNotNull
    open var cameraBack: String,
    @JsonNotNull
    open var cameraExit: String,
    @JsonNotNull
    open var cameraTakeSuccess: String,
    @JsonNotNull
    open var cameraSaveSuccess: String,
    @JsonNotNull
    open var cameraTakeFail: String,
    @JsonNotNull
    open var cameraSaveFail: String,
    @JsonNotNull
    open var cameraError: String,
    @JsonNotNull
    open var cameraTimeout: String,
    @JsonNotNull
    open var cameraRetry: String
) : UTSReactiveObject() {
    // The readonly, shallow and skip flags are passed through unchanged, in the same order.
    override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
        // The wrapper receives this instance itself, not a fresh set of strings.
        return CupLangTextsReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip)
    }
}
