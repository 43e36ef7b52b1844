package uni.UNI2E48607

import io.dcloud.uniapp.extapi.hideLoading as uni_hideLoading
import io.dcloud.uniapp.extapi.navigateBack as uni_navigateBack
import io.dcloud.uniapp.extapi.showLoading as uni_showLoading
import io.dcloud.uniapp.extapi.showToast as uni_showToast
import io.dcloud.uniapp.framework.OnLoadOptions
import io.dcloud.uniapp.framework.Page
import io.dcloud.uniapp.framework.onLoad
import io.dcloud.uniapp.runtime.UniInputEvent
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
import io.dcloud.uniapp.vue.withModifiers
import io.dcloud.uniapp.vue.withSlotCtx
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uts.*
import io.dcloud.uts.Map
import uts.sdk.modules.DCloudUniPicker.UniPickerChangeEvent
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions
import uts.sdk.modules.DCloudUniShowLoading.ShowLoadingOptions

/*
 * AI drinking advice for the MLC-05/MLC-06 cups, opened from the cup page's bubble. The form takes
 * gender, age, height and weight; "生成建议" asks the AI service (requestWaterAdvice, at most
 * DAILY_USAGE_LIMIT times a day) and shows the advice with the uses left today. Past advice is
 * listed in a history sheet, where one can be shown again or deleted.
 */
open class GenPagesDeviceCupAiWater : Page {
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer) {
        onLoad(fun(_: OnLoadOptions) {
            this.remaining = getRemainingWaterAdviceUses()
        }, __ins)
    }
    override fun `$render`(): Any? {
        val _ctx = this
        val _cache = this.`$`.renderCache
        val _component_picker = resolveComponent("picker")
        val advice = _ctx.advice
        return _cE("view", _uM("class" to "page water-page"), _uA(
            _cE("view", _uM("class" to "header"), _uA(
                _cE("view", _uM("class" to "header-side", "onClick" to _ctx.goBack), _uA(
                    _cE("image", _uM("class" to "header-back-icon", "src" to "/static/assets/icons/return-left.png", "mode" to "aspectFit"))
                ), 8, _uA("onClick")),
                _cE("text", _uM("class" to "header-title"), "AI饮水建议"),
                _cE("text", _uM("class" to "header-link", "onClick" to _ctx.openHistory), "历史", 8, _uA("onClick"))
            )),
            _cE("scroll-view", _uM("class" to "water-scroll", "scroll-y" to "true"), _uA(
                _cE("view", _uM("class" to "form-card"), _uA(
                    _cV(_component_picker, _uM("mode" to "selector", "range" to _ctx.genderOptions, "value" to _ctx.genderIndex, "onChange" to _ctx.onGenderChange), _uM("default" to withSlotCtx(fun(): UTSArray<Any> {
                        return _uA(
                            _cE("view", _uM("class" to "form-row"), _uA(
                                _cE("text", _uM("class" to "form-label"), "性别"),
                                _cE("text", _uM("class" to "form-value"), _tD(_ctx.genderOptions[_ctx.genderIndex]), 1)
                            ))
                        )
                    }), "_" to 1), 8, _uA("range", "value", "onChange")),
                    _cE("view", _uM("class" to "form-row"), _uA(
                        _cE("text", _uM("class" to "form-label"), "年龄（岁）"),
                        _cE("input", _uM("class" to "form-input", "type" to "number", "modelValue" to _ctx.ageText, "onInput" to fun(`$event`: UniInputEvent) {
                            _ctx.ageText = `$event`.detail.value
                        }, "placeholder" to "请输入年龄"), null, 40, _uA("modelValue", "onInput"))
                    )),
                    _cE("view", _uM("class" to "form-row"), _uA(
                        _cE("text", _uM("class" to "form-label"), "身高（厘米）"),
                        _cE("input", _uM("class" to "form-input", "type" to "digit", "modelValue" to _ctx.heightText, "onInput" to fun(`$event`: UniInputEvent) {
                            _ctx.heightText = `$event`.detail.value
                        }, "placeholder" to "请输入身高"), null, 40, _uA("modelValue", "onInput"))
                    )),
                    _cE("view", _uM("class" to "form-row"), _uA(
                        _cE("text", _uM("class" to "form-label"), "体重（千克）"),
                        _cE("input", _uM("class" to "form-input", "type" to "digit", "modelValue" to _ctx.weightText, "onInput" to fun(`$event`: UniInputEvent) {
                            _ctx.weightText = `$event`.detail.value
                        }, "placeholder" to "请输入体重"), null, 40, _uA("modelValue", "onInput"))
                    )),
                    _cE("text", _uM("class" to "remain-text"), "今日剩余次数：" + _tD(_ctx.remaining) + "/" + _tD(DAILY_USAGE_LIMIT), 1),
                    _cE("view", _uM("class" to "action-row"), _uA(
                        _cE("button", _uM("class" to "action-btn primary-btn", "onClick" to _ctx.generateAdvice), if (isTrue(_ctx.loading)) "生成中…" else "生成建议", 8, _uA("onClick")),
                        _cE("button", _uM("class" to "action-btn plain-btn", "onClick" to _ctx.resetForm), "重置", 8, _uA("onClick"))
                    ))
                )),
                if (advice != null) {
                    _cE("view", _uM("key" to 0, "class" to "advice-card"), _uA(
                        _cE("text", _uM("class" to "advice-headline"), _tD(advice.headline), 1),
                        _cE("text", _uM("class" to "advice-amount"), "每日建议饮水 " + _tD(advice.dailyWaterMl) + " 毫升，分 " + _tD(advice.servings) + " 次", 1),
                        _cE("text", _uM("class" to "advice-text"), "依据：" + _tD(advice.basis), 1),
                        _cE("text", _uM("class" to "advice-text"), "上午：" + _tD(advice.morningPlan), 1),
                        _cE("text", _uM("class" to "advice-text"), "下午：" + _tD(advice.afternoonPlan), 1),
                        _cE("text", _uM("class" to "advice-text"), "晚上：" + _tD(advice.eveningPlan), 1),
                        _cE(Fragment, null, RenderHelpers.renderList(advice.tips, fun(tip, index, __index, _cached): Any {
                            return _cE("text", _uM("key" to index, "class" to "advice-tip"), "• " + _tD(tip), 1)
                        }), 128),
                        _cE("text", _uM("class" to "advice-notice"), _tD(advice.notice), 1)
                    ))
                } else {
                    _cC("v-if", true)
                }
            )),
            if (isTrue(_ctx.historyVisible)) {
                _cE("view", _uM("key" to 1, "class" to "sheet-mask", "onClick" to _ctx.closeHistory), _uA(
                    _cE("view", _uM("class" to "sheet-panel", "onClick" to withModifiers(_ctx.noop, _uA("stop"))), _uA(
                        _cE("view", _uM("class" to "sheet-head"), _uA(
                            _cE("text", _uM("class" to "sheet-title"), "历史记录"),
                            _cE("text", _uM("class" to "header-link", "onClick" to _ctx.closeHistory), "关闭", 8, _uA("onClick"))
                        )),
                        if (numberEquals(_ctx.historyList.length, 0)) {
                            _cE("text", _uM("key" to 0, "class" to "history-empty"), "暂无记录")
                        } else {
                            _cE("scroll-view", _uM("key" to 1, "class" to "history-list", "scroll-y" to "true"), _uA(
                                _cE(Fragment, null, RenderHelpers.renderList(_ctx.historyList, fun(record, index, __index, _cached): Any {
                                    return _cE("view", _uM("key" to record.id, "class" to "history-item"), _uA(
                                        _cE("view", _uM("class" to "history-main", "onClick" to fun() {
                                            _ctx.showHistory(record)
                                        }), _uA(
                                            _cE("text", _uM("class" to "history-time"), _tD(record.createdAt), 1),
                                            _cE("text", _uM("class" to "history-desc"), _tD(record.profile.gender) + " " + _tD(record.profile.age) + "岁 · " + _tD(record.advice.dailyWaterMl) + " 毫升", 1)
                                        ), 8, _uA("onClick")),
                                        _cE("text", _uM("class" to "history-delete", "onClick" to fun() {
                                            _ctx.deleteHistory(record.id)
                                        }), "删除", 8, _uA("onClick"))
                                    ))
                                }), 128)
                            ))
                        }
                    ), 8, _uA("onClick"))
                ), 8, _uA("onClick"))
            } else {
                _cC("v-if", true)
            }
        ))
    }
    open var genderOptions: UTSArray<String> by `$data`
    open var genderIndex: Number by `$data`
    open var ageText: String by `$data`
    open var heightText: String by `$data`
    open var weightText: String by `$data`
    open var loading: Boolean by `$data`
    open var remaining: Number by `$data`
    open var advice: WaterAdvice? by `$data`
    open var historyVisible: Boolean by `$data`
    open var historyList: UTSArray<WaterAdviceRecord> by `$data`
    override fun data(): Map<String, Any?> {
        return _uM("genderOptions" to _uA("男", "女"), "genderIndex" to 0, "ageText" to "", "heightText" to "", "weightText" to "", "loading" to false, "remaining" to DAILY_USAGE_LIMIT, "advice" to null as WaterAdvice?, "historyVisible" to false, "historyList" to UTSArray<WaterAdviceRecord>())
    }
    open var goBack = ::gen_goBack_fn
    open fun gen_goBack_fn() {
        uni_navigateBack(null)
    }
    open var onGenderChange = ::gen_onGenderChange_fn
    open fun gen_onGenderChange_fn(event: UniPickerChangeEvent) {
        val value = event.detail.value
        val index = if (UTSAndroid.`typeof`(value) == "number") value as Number else parseInt(value.toString(), 10)
        if (isNaN(index) || index < 0 || index >= genderOptions.length) {
            return
        }
        genderIndex = index
    }
    open var generateAdvice = ::gen_generateAdvice_fn
    open fun gen_generateAdvice_fn() {
        if (loading) {
            return
        }
        val age = parseInt(ageText.trim(), 10)
        if (isNaN(age) || age < 1 || age > 120) {
            uni_showToast(ShowToastOptions(title = "请输入 1-120 之间的年龄", icon = "none"))
            return
        }
        val height = parseFloat(heightText.trim())
        if (isNaN(height) || height < 50 || height > 250) {
            uni_showToast(ShowToastOptions(title = "请输入 50-250 厘米之间的身高", icon = "none"))
            return
        }
        val weight = parseFloat(weightText.trim())
        if (isNaN(weight) || weight < 20 || weight > 300) {
            uni_showToast(ShowToastOptions(title = "请输入 20-300 千克之间的体重", icon = "none"))
            return
        }
        val profile = WaterProfile(genderOptions[genderIndex], age, height, weight)
        loading = true
        uni_showLoading(ShowLoadingOptions(title = "正在生成建议"))
        requestWaterAdvice(profile, fun(result: WaterAdvice, left: Number) {
            uni_hideLoading(null)
            loading = false
            advice = result
            remaining = left
        }, fun(message: String) {
            uni_hideLoading(null)
            loading = false
            remaining = getRemainingWaterAdviceUses()
            uni_showToast(ShowToastOptions(title = message, icon = "none"))
        })
    }
    open var resetForm = ::gen_resetForm_fn
    open fun gen_resetForm_fn() {
        genderIndex = 0
        ageText = ""
        heightText = ""
        weightText = ""
        advice = null
    }
    open var openHistory = ::gen_openHistory_fn
    open fun gen_openHistory_fn() {
        historyList = getWaterAdviceHistory()
        historyVisible = true
    }
    open var closeHistory = ::gen_closeHistory_fn
    open fun gen_closeHistory_fn() {
        historyVisible = false
    }
    open var showHistory = ::gen_showHistory_fn
    open fun gen_showHistory_fn(record: WaterAdviceRecord) {
        // The record's profile goes back into the form, its advice into the advice card.
        val index = genderOptions.indexOf(record.profile.gender)
        genderIndex = if (index >= 0) index else 0
        ageText = record.profile.age.toString(10)
        heightText = record.profile.heightCm.toString(10)
        weightText = record.profile.weightKg.toString(10)
        advice = record.advice
        historyVisible = false
    }
    open var deleteHistory = ::gen_deleteHistory_fn
    open fun gen_deleteHistory_fn(id: String) {
        removeWaterAdviceHistory(id)
        historyList = getWaterAdviceHistory()
        uni_showToast(ShowToastOptions(title = "已删除", icon = "none"))
    }
    open var noop = ::gen_noop_fn
    open fun gen_noop_fn() {}
    companion object {
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                styles0
            ))
        }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM("water-page" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "paddingTop" to "48rpx", "backgroundColor" to "#edf3f8")), "header" to _pS(_uM("marginTop" to "32rpx", "paddingLeft" to "24rpx", "paddingRight" to "24rpx", "flexDirection" to "row", "justifyContent" to "space-between", "alignItems" to "center")), "header-side" to _pS(_uM("width" to "60rpx", "height" to "40rpx", "justifyContent" to "center")), "header-back-icon" to _pS(_uM("width" to "15rpx", "height" to "26rpx")), "header-title" to _pS(_uM("fontSize" to "44rpx", "fontWeight" to 700, "color" to "#2D91FD")), "header-link" to _pS(_uM("fontSize" to "28rpx", "color" to "#2D91FD")), "water-scroll" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "paddingTop" to "24rpx", "paddingRight" to "24rpx", "paddingBottom" to "40rpx", "paddingLeft" to "24rpx")), "form-card" to _pS(_uM("paddingTop" to "16rpx", "paddingRight" to "28rpx", "paddingBottom" to "28rpx", "paddingLeft" to "28rpx", "borderTopLeftRadius" to "22rpx", "borderTopRightRadius" to "22rpx", "borderBottomRightRadius" to "22rpx", "borderBottomLeftRadius" to "22rpx", "backgroundColor" to "#ffffff")), "form-row" to _pS(_uM("height" to "96rpx", "flexDirection" to "row", "alignItems" to "center", "justifyContent" to "space-between", "borderBottomWidth" to "1rpx", "borderBottomStyle" to "solid", "borderBottomColor" to "#eeeeee")), "form-label" to _pS(_uM("fontSize" to "30rpx", "color" to "#333333")), "form-value" to _pS(_uM("fontSize" to "30rpx", "color" to "#2D91FD")), "form-input" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "marginLeft" to "24rpx", "textAlign" to "right", "fontSize" to "30rpx", "color" to "#333333")), "remain-text" to _pS(_uM("marginTop" to "20rpx", "fontSize" to "24rpx", "color" to "#8d8d8d")), "action-row" to _pS(_uM("marginTop" to "24rpx", "flexDirection" to "row", "justifyContent" to "space-between")), "action-btn" to _pS(_uM("width" to "48%", "height" to "84rpx", "borderTopLeftRadius" to "42rpx", "borderTopRightRadius" to "42rpx", "borderBottomRightRadius" to "42rpx", "borderBottomLeftRadius" to "42rpx", "fontSize" to "30rpx")), "primary-btn" to _pS(_uM("backgroundColor" to "#2d91fd", "color" to "#ffffff", "fontWeight" to 700)), "plain-btn" to _pS(_uM("backgroundColor" to "#ffffff", "color" to "#2d91fd", "borderTopWidth" to "2rpx", "borderRightWidth" to "2rpx", "borderBottomWidth" to "2rpx", "borderLeftWidth" to "2rpx", "borderTopStyle" to "solid", "borderRightStyle" to "solid", "borderBottomStyle" to "solid", "borderLeftStyle" to "solid", "borderTopColor" to "#2d91fd", "borderRightColor" to "#2d91fd", "borderBottomColor" to "#2d91fd", "borderLeftColor" to "#2d91fd")), "advice-card" to _pS(_uM("marginTop" to "24rpx", "paddingTop" to "28rpx", "paddingRight" to "28rpx", "paddingBottom" to "28rpx", "paddingLeft" to "28rpx", "borderTopLeftRadius" to "22rpx", "borderTopRightRadius" to "22rpx", "borderBottomRightRadius" to "22rpx", "borderBottomLeftRadius" to "22rpx", "backgroundColor" to "#ffffff")), "advice-headline" to _pS(_uM("fontSize" to "34rpx", "fontWeight" to 700, "color" to "#2E4F6F")), "advice-amount" to _pS(_uM("marginTop" to "12rpx", "fontSize" to "30rpx", "fontWeight" to 700, "color" to "#2D91FD")), "advice-text" to _pS(_uM("marginTop" to "12rpx", "fontSize" to "28rpx", "color" to "#4a4a4a")), "advice-tip" to _pS(_uM("marginTop" to "8rpx", "fontSize" to "26rpx", "color" to "#4a4a4a")), "advice-notice" to _pS(_uM("marginTop" to "16rpx", "fontSize" to "24rpx", "color" to "#8d8d8d")), "sheet-mask" to _pS(_uM("position" to "fixed", "left" to 0, "right" to 0, "top" to 0, "bottom" to 0, "zIndex" to 1000, "backgroundColor" to "rgba(0,0,0,0.35)", "justifyContent" to "flex-end")), "sheet-panel" to _pS(_uM("maxHeight" to "70%", "paddingTop" to "24rpx", "paddingRight" to "32rpx", "paddingBottom" to "48rpx", "paddingLeft" to "32rpx", "borderTopLeftRadius" to "24rpx", "borderTopRightRadius" to "24rpx", "backgroundColor" to "#ffffff")), "sheet-head" to _pS(_uM("flexDirection" to "row", "justifyContent" to "space-between", "alignItems" to "center")), "sheet-title" to _pS(_uM("fontSize" to "32rpx", "fontWeight" to 600, "color" to "#333333")), "history-empty" to _pS(_uM("marginTop" to "40rpx", "textAlign" to "center", "fontSize" to "28rpx", "color" to "#8d8d8d")), "history-list" to _pS(_uM("marginTop" to "16rpx")), "history-item" to _pS(_uM("marginTop" to "16rpx", "paddingTop" to "16rpx", "paddingRight" to "20rpx", "paddingBottom" to "16rpx", "paddingLeft" to "20rpx", "borderTopLeftRadius" to "12rpx", "borderTopRightRadius" to "12rpx", "borderBottomRightRadius" to "12rpx", "borderBottomLeftRadius" to "12rpx", "backgroundColor" to "#f5f5f5", "flexDirection" to "row", "alignItems" to "center", "justifyContent" to "space-between")), "history-main" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%")), "history-time" to _pS(_uM("fontSize" to "26rpx", "color" to "#333333")), "history-desc" to _pS(_uM("marginTop" to "6rpx", "fontSize" to "24rpx", "color" to "#666666")), "history-delete" to _pS(_uM("marginLeft" to "20rpx", "fontSize" to "26rpx", "color" to "#ff4d4f")))
            }
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any?> = _uM()
        var props = _nP(_uM())
        var propsNeedCastKeys: UTSArray<String> = _uA()
        var components: Map<String, CreateVueComponent> = _uM()
    }
}
