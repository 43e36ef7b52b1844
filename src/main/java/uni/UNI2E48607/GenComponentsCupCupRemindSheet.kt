package uni.UNI2E48607

import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.Fragment
import io.dcloud.uniapp.vue.RenderHelpers
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue._cC
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._cV
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.resolveComponent
import io.dcloud.uniapp.vue.withModifiers
import io.dcloud.uniapp.vue.withSlotCtx
import io.dcloud.uniapp.vue.shared._nS
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts.compareTo
import io.dcloud.uts.parseInt
import io.dcloud.uts.split
import uts.sdk.modules.DCloudUniPicker.UniPickerChangeEvent

open class GenComponentsCupCupRemindSheet : VueComponent {
    constructor(__ins: ComponentInternalInstance) : super(__ins) {
        // Reload the stored slots each time the sheet becomes visible
        this.`$watch`(fun(): Any? {
            return this.visible
        }, fun(show: Boolean) {
            if (show) {
                this.loadSlots()
            }
        })
    }
    open var visible: Boolean by `$props`
    open var slots: UTSArray<CupRemindSlot> by `$data`
    open var editingIndex: Number by `$data`
    override fun data(): Map<String, Any?> {
        return _uM("slots" to createDefaultRemindSlots(), "editingIndex" to 0)
    }
    open var noop = ::gen_noop_fn
    open fun gen_noop_fn() {
    }
    open var closeSheet = ::gen_closeSheet_fn
    open fun gen_closeSheet_fn() {
        this.`$emit`("close")
    }
    open var setEditingIndex = ::gen_setEditingIndex_fn
    open fun gen_setEditingIndex_fn(index: Number) {
        this.editingIndex = index
    }
    open var loadSlots = ::gen_loadSlots_fn
    open fun gen_loadSlots_fn() {
        this.slots = loadCupRemindSlots()
    }
    open var onTimeChange = ::gen_onTimeChange_fn
    open fun gen_onTimeChange_fn(event: UniPickerChangeEvent) {
        val timeValue = (event.detail.value as String).split(":")
        if (timeValue.length < 2) {
            return
        }
        val hour = parseInt(timeValue[0])
        val minute = parseInt(timeValue[1])
        this.slots = applyRemindTimeAt(this.slots, this.editingIndex, hour, minute)
    }
    open var toggleSlot = ::gen_toggleSlot_fn
    open fun gen_toggleSlot_fn(index: Number) {
        this.slots = toggleRemindSlotAt(this.slots, index)
    }
    open var saveRemind = ::gen_saveRemind_fn
    open fun gen_saveRemind_fn() {
        saveCupRemindSlots(this.slots)
        this.`$emit`("save", this.slots)
        this.closeSheet()
    }
    override fun `$render`(): Any? {
        val _ctx = this
        val _cache = this.`$`.renderCache
        val _component_picker = resolveComponent("picker")
        return if (isTrue(_ctx.visible)) {
            _cE("view", _uM("key" to 0, "class" to "sheet-mask", "onClick" to _ctx.closeSheet), _uA(
                _cE("view", _uM("class" to "sheet-panel", "onClick" to withModifiers(_ctx.noop, _uA("stop"))), _uA(
                    _cE("view", _uM("class" to "sheet-handle")),
                    _cE("text", _uM("class" to "sheet-title"), "喝水提醒"),
                    _cE("scroll-view", _uM("class" to "slot-list", "scroll-y" to "true"), _uA(
                        _cE(Fragment, null, RenderHelpers.renderList(_ctx.slots, fun(slot, slotIndex, __index, _cached): Any {
                            return _cE("view", _uM("class" to "slot-item", "key" to slotIndex, "onClick" to fun(){
                                _ctx.setEditingIndex(slotIndex)
                            }), _uA(
                                _cV(_component_picker, _uM("mode" to "time", "value" to slot.label, "onChange" to _ctx.onTimeChange), _uM("default" to withSlotCtx(fun(): UTSArray<Any> {
                                    return _uA(
                                        _cE("text", _uM("class" to "slot-time"), _tD(slot.label), 1)
                                    )
                                }), "_" to 2), 1032, _uA(
                                    "value",
                                    "onChange"
                                )),
                                _cE("view", _uM("class" to "slot-switch", "onClick" to fun(){
                                    _ctx.toggleSlot(slotIndex)
                                }), _uA(
                                    _cE("view", _uM("class" to "switch-dot", "style" to _nS("background-color:" + (if (slot.enabled) {
                                        "#2d91fd"
                                    } else {
                                        "#e6e6e6"
                                    }))), null, 4)
                                ), 8, _uA(
                                    "onClick"
                                ))
                            ), 8, _uA(
                                "onClick"
                            ))
                        }), 128)
                    )),
                    _cE("view", _uM("class" to "action-row"), _uA(
                        _cE("button", _uM("class" to "action-btn cancel-btn", "onClick" to _ctx.closeSheet), "取消", 8, _uA(
                            "onClick"
                        )),
                        _cE("button", _uM("class" to "action-btn save-btn", "onClick" to _ctx.saveRemind), "保存", 8, _uA(
                            "onClick"
                        ))
                    ))
                ), 8, _uA(
                    "onClick"
                ))
            ), 8, _uA("onClick"))
        } else {
            _cC("v-if", true)
        }
    }
    companion object {
        var name = "CupRemindSheet"
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy { 
            _nCS(_uA(
                styles0
            ))
        }
        @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
        var inject: Map<String, Map<String, Any?>> = _uM()
        @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
        var emits: Map<String, Any?> = _uM("close" to null, "save" to null)
        @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
        var props: Map<String, Map<String, Any?>> = _nP(_uM("visible" to _uM("type" to "Boolean", "default" to false)))
        var propsNeedCastKeys: UTSArray<String> = _uA(
            "visible"
        )
        @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
        var components: Map<String, CreateVueComponent> = _uM()
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM("sheet-mask" to _pS(_uM("position" to "fixed", "left" to 0, "right" to 0, "top" to 0, "bottom" to 0, "zIndex" to 1000, "backgroundColor" to "rgba(0,0,0,0.35)", "justifyContent" to "flex-end")), "sheet-panel" to _pS(_uM("maxHeight" to "900rpx", "paddingTop" to "24rpx", "paddingRight" to "32rpx", "paddingBottom" to "48rpx", "paddingLeft" to "32rpx", "borderTopLeftRadius" to "24rpx", "borderTopRightRadius" to "24rpx", "backgroundColor" to "#ffffff")), "sheet-handle" to _pS(_uM("width" to "64rpx", "height" to "8rpx", "borderTopLeftRadius" to "8rpx", "borderTopRightRadius" to "8rpx", "borderBottomRightRadius" to "8rpx", "borderBottomLeftRadius" to "8rpx", "backgroundColor" to "#e6e6e6", "alignSelf" to "center")), "sheet-title" to _pS(_uM("marginTop" to "20rpx", "fontSize" to "32rpx", "color" to "#333333", "fontWeight" to 600)), "slot-list" to _pS(_uM("marginTop" to "20rpx", "maxHeight" to "520rpx")), "slot-item" to _pS(_uM("height" to "96rpx", "marginBottom" to "8rpx", "paddingLeft" to "8rpx", "paddingRight" to "8rpx", "flexDirection" to "row", "alignItems" to "center", "justifyContent" to "space-between", "borderBottomWidth" to "1rpx", "borderBottomColor" to "#f2f2f2", "borderBottomStyle" to "solid")), "slot-time" to _pS(_uM("fontSize" to "34rpx", "color" to "#333333")), "slot-switch" to _pS(_uM("width" to "64rpx", "height" to "36rpx", "borderTopLeftRadius" to "18rpx", "borderTopRightRadius" to "18rpx", "borderBottomRightRadius" to "18rpx", "borderBottomLeftRadius" to "18rpx", "backgroundColor" to "#f0f0f0", "alignItems" to "center", "justifyContent" to "center")), "switch-dot" to _uM("" to _uM("width" to "28rpx", "height" to "28rpx", "borderTopLeftRadius" to "14rpx", "borderTopRightRadius" to "14rpx", "borderBottomRightRadius" to "14rpx", "borderBottomLeftRadius" to "14rpx", "backgroundColor" to "#e6e6e6"), ".on" to _uM("backgroundColor" to "#2d91fd")), "action-row" to _pS(_uM("marginTop" to "28rpx", "flexDirection" to "row", "justifyContent" to "space-between")), "action-btn" to _pS(_uM("width" to "46%", "height" to "88rpx", "borderTopLeftRadius" to "12rpx", "borderTopRightRadius" to "12rpx", "borderBottomRightRadius" to "12rpx", "borderBottomLeftRadius" to "12rpx", "fontSize" to "30rpx")), "cancel-btn" to _pS(_uM("backgroundColor" to "#f5f5f5", "color" to "#333333")), "save-btn" to _pS(_uM("backgroundColor" to "#2d91fd", "color" to "#ffffff")))
            }
        var inheritAttrs = true
    }
}
