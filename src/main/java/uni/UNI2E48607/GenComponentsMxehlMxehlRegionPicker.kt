/*
 * Renders a two-column province and city picker around the default slot and emits the selected
 * region as text. The ready prop, watched immediately, starts loading region data. On success the
 * province column is filled, the selection is synced from the value prop, and dataReady becomes
 * true. Until then a plain view wraps the slot, and taps on it emit "fail". Column moves refill
 * the city column, and a confirm emits "change" with formatted text.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.WatchOptions
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._cV
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue.renderSlot
import io.dcloud.uniapp.vue.resolveComponent
import io.dcloud.uniapp.vue.withSlotCtx
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts.compareTo
import io.dcloud.uts.numberEquals
import uts.sdk.modules.DCloudUniPicker.UniPickerChangeEvent
import uts.sdk.modules.DCloudUniPicker.UniPickerColumnChangeEvent

open class GenComponentsMxehlMxehlRegionPicker : VueComponent {
    constructor(__ins: ComponentInternalInstance) : super(__ins) {
        // Changes to value resync the indexes only after loading succeeded, so the province and
        // city lists exist to clamp against.
        this.`$watch`(fun(): Any? {
            return this.value
        }, fun() {
            if (this.dataReady) {
                this.syncPickerFromValue()
            }
        }, WatchOptions())
        // Because the watch is immediate, a ready that is already true at creation starts loading
        // at once. Each later switch to true loads again.
        this.`$watch`(fun(): Any? {
            return this.ready
        }, fun(newReady: Boolean) {
            if (newReady) {
                this.initRegionData()
            }
        }, WatchOptions(immediate = true))
    }
    open var initRegionData = ::gen_initRegionData_fn
    open fun gen_initRegionData_fn() {
        // An empty province list counts as failure: dataReady stays false, so the picker never
        // shows empty columns.
        loadChinaRegions({
            val provinceNames = getProvinceNames()
            if (numberEquals(provinceNames.length, 0)) {
                dataReady = false
                `$emit`("fail", "地区数据不可用")
                return@loadChinaRegions
            }
            cityArray[0] = provinceNames
            syncPickerFromValue()
            // The sync runs before dataReady flips, so the picker first renders with the indexes
            // already resolved.
            dataReady = true
        }, { message ->
            dataReady = false
            `$emit`("fail", message)
        })
    }
    open var syncPickerFromValue = ::gen_syncPickerFromValue_fn
    open fun gen_syncPickerFromValue_fn() {
        // The indexes are clamped. For example, [5, 9] where province 5 has 3 cities becomes [5,
        // 0], and a province index past the list resets both to 0.
        val indexes = resolveRegionIndex(value)
        var provinceIndex = indexes[0]
        var cityIndexValue = indexes[1]
        val provinceNames = getProvinceNames()
        if (provinceIndex >= provinceNames.length) {
            provinceIndex = 0
            cityIndexValue = 0
        }
        val cityNames = getCityNames(provinceIndex)
        if (cityIndexValue >= cityNames.length) {
            cityIndexValue = 0
        }
        cityArray[0] = provinceNames
        cityArray[1] = cityNames
        // The selection is assigned as a new array instead of being mutated in place.
        cityIndex = _uA(
            provinceIndex,
            cityIndexValue
        )
    }
    open var onNotReady = ::gen_onNotReady_fn
    open fun gen_onNotReady_fn() {
        `$emit`("fail", "地区数据加载中")
    }
    open var onColumnChange = ::gen_onColumnChange_fn
    open fun gen_onColumnChange_fn(event: UniPickerColumnChangeEvent) {
        // A column of 0 is the province and 1 is the city. Moving the province to 3 turns [1, 2]
        // into [3, 2], loads the cities of province 3, and then gives [3, 0].
        val column = event.detail.column
        val value = event.detail.value
        cityIndex[column] = value
        if (numberEquals(column, 0)) {
            val cityNames = getCityNames(value)
            cityArray[1] = cityNames
            // A new province resets the city column to its first entry
            cityIndex.splice(1, 1, 0)
        }
    }
    open var onConfirm = ::gen_onConfirm_fn
    open fun gen_onConfirm_fn(event: UniPickerChangeEvent) {
        // The detail should hold [provinceIndex, cityIndex]. A shorter array is ignored, and
        // nothing is emitted.
        val detail = event.detail.value as UTSArray<Number>
        if (detail.length < 2) {
            return
        }
        val pIndex = detail[0]
        val cIndex = detail[1]
        cityIndex = _uA(
            pIndex,
            cIndex
        )
        // Only the formatted text is emitted. The value prop stays as it is until the parent
        // passes a new one, so cityIndex keeps the confirmed position for now.
        `$emit`("change", formatRegionText(pIndex, cIndex))
    }
    /**
     * This flag chooses between the picker branch and the not-ready view in the render.
     */
    open var dataReady: Boolean by `$data`
    /**
     * These are the province and city name lists used as the picker's range.
     */
    open var cityArray: UTSArray<UTSArray<String>> by `$data`
    /**
     * These are the selected province and city positions.
     */
    open var cityIndex: UTSArray<Number> by `$data`
    override fun data(): Map<String, Any?> {
        return _uM("dataReady" to false, "cityArray" to _uA(
            _uA<String>(),
            _uA<String>()
        ), "cityIndex" to _uA<Number>(
            0,
            0
        ))
    }
    open var value: String by `$props`
    open var ready: Boolean by `$props`
    override fun `$render`(): Any? {
        val _component_picker = resolveComponent("picker")
        // The two branches use different keys, so a change of dataReady replaces one node with the
        // other.
        return if (isTrue(this.dataReady)) {
            _cV(_component_picker, _uM("key" to 0, "mode" to "multiSelector", "range" to this.cityArray, "value" to this.cityIndex, "onColumnchange" to this.onColumnChange, "onChange" to this.onConfirm), _uM("default" to withSlotCtx(fun(): UTSArray<Any> {
                return _uA(
                    renderSlot(this.`$slots`, "default")
                )
            }), "_" to 3), 8, _uA(
                "range",
                "value",
                "onColumnchange",
                "onChange"
            ))
        } else {
            _cE("view", _uM("key" to 1, "onClick" to this.onNotReady), _uA(
                renderSlot(this.`$slots`, "default")
            ), 8, _uA(
                "onClick"
            ))
        }
    }
    companion object {
        var name = "MxehlRegionPicker"
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA())
        }
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any>> = _uM()
        var emits: Map<String, Any?> = _uM("change" to null, "fail" to null)
        /**
         * With the defaults, an empty value and a false ready, nothing loads until the parent sets
         * ready.
         */
        var props = _nP(_uM("value" to _uM("type" to "String", "default" to ""), "ready" to _uM("type" to "Boolean", "default" to false)))
        var propsNeedCastKeys = _uA(
            "value",
            "ready"
        )
        var components: Map<String, CreateVueComponent> = _uM()
    }
}
