package uni.UNI2E48607

import io.dcloud.uniapp.extapi.showToast
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue._cC
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uniapp.vue.withModifiers
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts.numberEquals
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions
import uts.sdk.modules.mxlBle.MxlBleResult
import uts.sdk.modules.mxlJlSdk.getCurrentBleDeviceId
import uts.sdk.modules.mxlJlSdk.isBleChannelReady

open class GenComponentsCupCupLangSheet : VueComponent {
    constructor(__ins: ComponentInternalInstance) : super(__ins) {
        // Reload texts and the stored language each time the sheet is opened
        this.`$watch`(fun(): Any? {
            return this.visible
        }, fun(show: Boolean) {
            if (show) {
                this.texts = cupLangTexts
                this.currentIndex = loadCupLangIndex()
            }
        })
    }
    open var visible: Boolean by `$props`
    open var texts: CupLangTexts by `$data`
    open var currentIndex: Number by `$data`
    open var noop = ::gen_noop_fn
    open var closeSheet = ::gen_closeSheet_fn
    open var selectLanguage = ::gen_selectLanguage_fn
    override fun `$render`(): Any? {
        val _cache = this.`$`.renderCache
        return if (isTrue(this.visible)) {
            _cE("view", _uM("key" to 0, "class" to "sheet-mask", "onClick" to this.closeSheet), _uA(
                _cE("view", _uM("class" to "sheet-panel", "onClick" to withModifiers(this.noop, _uA(
                    "stop"
                ))), _uA(
                    _cE("view", _uM("class" to "sheet-handle")),
                    _cE("text", _uM("class" to "sheet-title"), _tD(this.texts.lang), 1),
                    _cE("view", _uM("class" to "lang-item", "onClick" to fun(){
                        this.selectLanguage(0)
                    }
                    ), _uA(
                        _cE("text", _uM("class" to "lang-text"), "中文"),
                        if (numberEquals(this.currentIndex, 0)) {
                            _cE("text", _uM("key" to 0, "class" to "lang-check"), "✓")
                        } else {
                            _cC("v-if", true)
                        }
                    ), 8, _uA(
                        "onClick"
                    )),
                    _cE("view", _uM("class" to "lang-item", "onClick" to fun(){
                        this.selectLanguage(1)
                    }
                    ), _uA(
                        _cE("text", _uM("class" to "lang-text"), "English"),
                        if (numberEquals(this.currentIndex, 1)) {
                            _cE("text", _uM("key" to 0, "class" to "lang-check"), "✓")
                        } else {
                            _cC("v-if", true)
                        }
                    ), 8, _uA(
                        "onClick"
                    )),
                    _cE("view", _uM("class" to "lang-item", "onClick" to fun(){
                        this.selectLanguage(2)
                    }
                    ), _uA(
                        _cE("text", _uM("class" to "lang-text"), "Русский"),
                        if (numberEquals(this.currentIndex, 2)) {
                            _cE("text", _uM("key" to 0, "class" to "lang-check"), "✓")
                        } else {
                            _cC("v-if", true)
                        }
                    ), 8, _uA(
                        "onClick"
                    ))
                ), 8, _uA(
                    "onClick"
                ))
            ), 8, _uA(
                "onClick"
            ))
        } else {
            _cC("v-if", true)
        }
    }
    override fun data(): Map<String, Any?> {
        return _uM("texts" to cupLangTexts, "currentIndex" to 0)
    }
    open fun gen_closeSheet_fn() {
        this.`$emit`("close")
    }
    open fun gen_selectLanguage_fn(index: Number) {
        val currentBleDeviceId = getCurrentBleDeviceId()
        if (!isBleChannelReady() && currentBleDeviceId.length == 0) {
            showToast(ShowToastOptions(title = this.texts.deviceNotReady, icon = "none"))
            return
        }
        try {
            val langHex = getCupLangHexByIndex(index)
            // The language is kept and success shown only once the command has reached the cup.
            cupDeviceService.setLanguage(langHex, fun(result: MxlBleResult){
                if (!result.success) {
                    showToast(ShowToastOptions(title = this.texts.setLangFail, icon = "none"))
                    return
                }
                this.currentIndex = index
                saveCupLangByIndex(index)
                showToast(ShowToastOptions(title = this.texts.setLangSuccess, icon = "none"))
                this.`$emit`("changed", index)
                this.closeSheet()
            })
        }
         catch (e: Throwable) {
            showToast(ShowToastOptions(title = this.texts.setLangFail, icon = "none"))
        }
    }
    open fun gen_noop_fn() {}
    companion object {
        var name: String = "CupLangSheet"
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                styles0
            ))
        }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM("sheet-mask" to _pS(_uM("position" to "fixed", "left" to 0, "right" to 0, "top" to 0, "bottom" to 0, "zIndex" to 1000, "backgroundColor" to "rgba(0,0,0,0.35)", "justifyContent" to "flex-end")), "sheet-panel" to _pS(_uM("paddingTop" to "24rpx", "paddingRight" to "32rpx", "paddingBottom" to "48rpx", "paddingLeft" to "32rpx", "borderTopLeftRadius" to "24rpx", "borderTopRightRadius" to "24rpx", "backgroundColor" to "#ffffff")), "sheet-handle" to _pS(_uM("width" to "64rpx", "height" to "8rpx", "borderTopLeftRadius" to "8rpx", "borderTopRightRadius" to "8rpx", "borderBottomRightRadius" to "8rpx", "borderBottomLeftRadius" to "8rpx", "backgroundColor" to "#e6e6e6", "alignSelf" to "center")), "sheet-title" to _pS(_uM("marginTop" to "20rpx", "fontSize" to "32rpx", "color" to "#333333", "fontWeight" to 600)), "lang-item" to _pS(_uM("marginTop" to "20rpx", "height" to "88rpx", "paddingLeft" to "20rpx", "paddingRight" to "20rpx", "borderTopLeftRadius" to "12rpx", "borderTopRightRadius" to "12rpx", "borderBottomRightRadius" to "12rpx", "borderBottomLeftRadius" to "12rpx", "backgroundColor" to "#f5f5f5", "flexDirection" to "row", "alignItems" to "center", "justifyContent" to "space-between")), "lang-text" to _pS(_uM("fontSize" to "28rpx", "color" to "#333333")), "lang-check" to _pS(_uM("fontSize" to "28rpx", "color" to "#2d91fd")))
            }
        var inheritAttrs: Boolean = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any?> = _uM("close" to null, "changed" to null)
        var props: Map<String, Map<String, Any?>> = _nP(_uM("visible" to _uM("type" to "Boolean", "default" to false)))
        var propsNeedCastKeys: UTSArray<String> = _uA(
            "visible"
        )
        var components: Map<String, CreateVueComponent> = _uM()
    }
}
