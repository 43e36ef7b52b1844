package uni.UNI2E48607

import io.dcloud.uniapp.extapi.getStorageSync as uni_getStorageSync
import io.dcloud.uniapp.extapi.setStorageSync as uni_setStorageSync
import io.dcloud.uniapp.extapi.showToast
import io.dcloud.uniapp.runtime.UniInputEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue._cC
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.computed
import io.dcloud.uniapp.vue.withModifiers
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uts.Map
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts.charCodeAt
import io.dcloud.uts.compareTo
import io.dcloud.uts.inc
import io.dcloud.uts.numberEquals
import io.dcloud.uts.plus
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions

open class GenComponentsCupCupSignatureSheet : VueComponent {
    constructor(__ins: ComponentInternalInstance) : super(__ins) {
        // Reload the stored signature each time the sheet is shown
        `$watch`({
            this.visible
        }, fun(show: Boolean){
            if (show) {
                val signature = uni_getStorageSync(STORAGE_KEY_CUP_SIGNATURE)
                if (signature == null) {
                    this.signatureText = ""
                } else {
                    this.signatureText = (signature as String)
                }
            }
        }
        )
    }
    @Suppress("UNUSED_PARAMETER", "UNUSED_VARIABLE")
    override fun `$render`(): Any? {
        val _ctx = this
        val _cache = this.`$`.renderCache
        return if (isTrue(_ctx.visible)) {
            _cE("view", _uM("key" to 0, "class" to "sheet-mask", "onClick" to _ctx.closeSheet), _uA(
                _cE("view", _uM("class" to "sheet-panel", "onClick" to withModifiers(_ctx.noop, _uA("stop"))), _uA(
                    _cE("view", _uM("class" to "sheet-handle")),
                    _cE("text", _uM("class" to "sheet-title"), "编辑签名"),
                    _cE("view", _uM("class" to "preview-circle"), _uA(
                        _cE("text", _uM("class" to "preview-text"), _tD(_ctx.previewText), 1)
                    )),
                    _cE("textarea", _uM("class" to "signature-input", "modelValue" to _ctx.signatureText, "onInput" to fun(`$event`: UniInputEvent){
                        _ctx.signatureText = `$event`.detail.value
                    }
                    , "placeholder" to "请输入签名", "maxlength" to "52"), null, 40, _uA("modelValue", "onInput")),
                    _cE("view", _uM("class" to "action-row"), _uA(
                        _cE("button", _uM("class" to "action-btn cancel-btn", "onClick" to _ctx.closeSheet), "取消", 8, _uA("onClick")),
                        _cE("button", _uM("class" to "action-btn save-btn", "onClick" to _ctx.saveSignature), "保存", 8, _uA("onClick"))
                    ))
                ), 8, _uA("onClick"))
            ), 8, _uA("onClick"))
        } else {
            _cC("v-if", true)
        }
    }
    open var visible: Boolean by `$props`
    open var signatureText: String by `$data`
    open var previewText: String by `$data`
    override fun data(): Map<String, Any?> {
        return _uM("signatureText" to "", "previewText" to computed(fun(): String {
            return this.signatureText
        }
        ))
    }
    open var noop = ::gen_noop_fn
    open fun gen_noop_fn() {}
    open var closeSheet = ::gen_closeSheet_fn
    open fun gen_closeSheet_fn() {
        this.`$emit`("close")
    }
    open var getSignatureLength = ::gen_getSignatureLength_fn
    // Counts characters above code 127 as two units, others as one
    open fun gen_getSignatureLength_fn(text: String): Number {
        var length: Number = 0
        var i: Number = 0
        while(i < text.length){
            val code = text.charCodeAt(i)
            if (code != null && code > 127) {
                length += 2
            } else {
                length += 1
            }
            i++
        }
        return length
    }
    open var saveSignature = ::gen_saveSignature_fn
    open fun gen_saveSignature_fn() {
        val content = this.signatureText.trim()
        if (content.length == 0) {
            showToast(ShowToastOptions(title = "签名内容不能为空", icon = "none"))
            return
        }
        if (this.getSignatureLength(content) > 52) {
            showToast(ShowToastOptions(title = "签名内容过长", icon = "none"))
            return
        }
        uni_setStorageSync(STORAGE_KEY_CUP_SIGNATURE, content)
        val ret = sendCupSignatureFromStorage()
        if (!numberEquals(ret, 0)) {
            showToast(ShowToastOptions(title = "签名发送失败", icon = "none"))
            return
        }
        showToast(ShowToastOptions(title = "签名命令已发送", icon = "none"))
        this.`$emit`("saved", content)
        this.closeSheet()
    }
    companion object {
        var name = "CupSignatureSheet"
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any?> = _uM("close" to null, "saved" to null)
        var props = _nP(_uM("visible" to _uM("type" to "Boolean", "default" to false)))
        var propsNeedCastKeys = _uA(
            "visible"
        )
        var components: Map<String, CreateVueComponent> = _uM()
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM("sheet-mask" to _pS(_uM("position" to "fixed", "left" to 0, "right" to 0, "top" to 0, "bottom" to 0, "zIndex" to 1000, "backgroundColor" to "rgba(0,0,0,0.35)", "justifyContent" to "flex-end")), "sheet-panel" to _pS(_uM("paddingTop" to "24rpx", "paddingRight" to "32rpx", "paddingBottom" to "48rpx", "paddingLeft" to "32rpx", "borderTopLeftRadius" to "24rpx", "borderTopRightRadius" to "24rpx", "backgroundColor" to "#ffffff", "alignItems" to "center")), "sheet-handle" to _pS(_uM("width" to "64rpx", "height" to "8rpx", "borderTopLeftRadius" to "8rpx", "borderTopRightRadius" to "8rpx", "borderBottomRightRadius" to "8rpx", "borderBottomLeftRadius" to "8rpx", "backgroundColor" to "#e6e6e6")), "sheet-title" to _pS(_uM("marginTop" to "20rpx", "fontSize" to "32rpx", "color" to "#333333", "fontWeight" to 600)), "preview-circle" to _pS(_uM("marginTop" to "28rpx", "width" to "320rpx", "height" to "320rpx", "borderTopLeftRadius" to "160rpx", "borderTopRightRadius" to "160rpx", "borderBottomRightRadius" to "160rpx", "borderBottomLeftRadius" to "160rpx", "backgroundColor" to "#000000", "alignItems" to "center", "justifyContent" to "center", "paddingTop" to "24rpx", "paddingRight" to "24rpx", "paddingBottom" to "24rpx", "paddingLeft" to "24rpx")), "preview-text" to _pS(_uM("color" to "#ffffff", "fontSize" to "28rpx", "textAlign" to "center")), "signature-input" to _pS(_uM("marginTop" to "28rpx", "width" to "90%", "height" to "160rpx", "paddingTop" to "16rpx", "paddingRight" to "16rpx", "paddingBottom" to "16rpx", "paddingLeft" to "16rpx", "borderTopLeftRadius" to "12rpx", "borderTopRightRadius" to "12rpx", "borderBottomRightRadius" to "12rpx", "borderBottomLeftRadius" to "12rpx", "backgroundColor" to "#f5f5f5", "fontSize" to "28rpx", "color" to "#333333")), "action-row" to _pS(_uM("marginTop" to "28rpx", "width" to "90%", "flexDirection" to "row", "justifyContent" to "space-between")), "action-btn" to _pS(_uM("width" to "46%", "height" to "88rpx", "borderTopLeftRadius" to "12rpx", "borderTopRightRadius" to "12rpx", "borderBottomRightRadius" to "12rpx", "borderBottomLeftRadius" to "12rpx", "fontSize" to "30rpx")), "cancel-btn" to _pS(_uM("backgroundColor" to "#f5f5f5", "color" to "#333333")), "save-btn" to _pS(_uM("backgroundColor" to "#2d91fd", "color" to "#ffffff")))
            }
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                GenComponentsCupCupSignatureSheet.styles0
            ))
        }
    }
}
