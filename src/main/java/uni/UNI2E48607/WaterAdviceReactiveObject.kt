/*
 * Wraps a WaterAdvice so that each of its nine fields is read and written through the raw object
 * it was built from. Reads pass the field name, the raw value and the readonly and shallow flags
 * to _tRG and return its result. Writes first ask __v_canSet, then store into __v_raw and report
 * the old and new value to _tRS. The values handed to the WaterAdvice constructor are never read
 * by these accessors, so __v_raw is the only state that counts, and it is shared with the original
 * object and with every clone.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue._tRG
import io.dcloud.uniapp.vue._tRS
import io.dcloud.uts.UTSArray

internal class WaterAdviceReactiveObject(__v_raw: WaterAdvice, __v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean) : WaterAdvice(__v_raw.dailyWaterMl, __v_raw.servings, __v_raw.headline, __v_raw.basis, __v_raw.morningPlan, __v_raw.afternoonPlan, __v_raw.eveningPlan, __v_raw.tips, __v_raw.notice), IUTSReactive<WaterAdvice> {
    override var __v_raw: WaterAdvice
    override var __v_isReadonly: Boolean
    override var __v_isShallow: Boolean
    override var __v_skip: Boolean
    /**
     * The four flags are declared without initializers, so they are set here from the constructor
     * arguments, and every accessor below depends on them.
     */
    init {
        this.__v_raw = __v_raw;
        this.__v_isReadonly = __v_isReadonly;
        this.__v_isShallow = __v_isShallow;
        this.__v_skip = __v_skip;
    }
    /**
     * Builds a second wrapper over the same __v_raw with new flags, so changes made through either
     * wrapper land in the same underlying object.
     */
    override fun __v_clone(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): WaterAdviceReactiveObject {
        return WaterAdviceReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip);
    }
    override var dailyWaterMl: Number
        get() {
            return _tRG(__v_raw, "dailyWaterMl", __v_raw.dailyWaterMl, __v_isReadonly, __v_isShallow);
        }
        set(newValue) {
            // When __v_canSet refuses the key, the write is dropped silently: the raw field keeps
            // its value and _tRS is not called.
            if (!__v_canSet("dailyWaterMl")) return
            // The old value is captured before the assignment so _tRS can receive both values, and
            // by the time _tRS runs, __v_raw already holds newValue.
            val oldValue = __v_raw.dailyWaterMl;
            __v_raw.dailyWaterMl = newValue;
            _tRS(__v_raw, "dailyWaterMl", oldValue, newValue);
        }
    override var servings: Number
        get() {
            return _tRG(__v_raw, "servings", __v_raw.servings, __v_isReadonly, __v_isShallow);
        }
        set(newValue) {
            if (!__v_canSet("servings")) return
            val oldValue = __v_raw.servings;
            __v_raw.servings = newValue;
            _tRS(__v_raw, "servings", oldValue, newValue);
        }
    override var headline: String
        get() {
            return _tRG(__v_raw, "headline", __v_raw.headline, __v_isReadonly, __v_isShallow);
        }
        set(newValue) {
            if (!__v_canSet("headline")) return
            val oldValue = __v_raw.headline;
            __v_raw.headline = newValue;
            _tRS(__v_raw, "headline", oldValue, newValue);
        }
    override var basis: String
        get() {
            return _tRG(__v_raw, "basis", __v_raw.basis, __v_isReadonly, __v_isShallow);
        }
        set(newValue) {
            if (!__v_canSet("basis")) return
            val oldValue = __v_raw.basis;
            __v_raw.basis = newValue;
            _tRS(__v_raw, "basis", oldValue, newValue);
        }
    override var morningPlan: String
        get() {
            return _tRG(__v_raw, "morningPlan", __v_raw.morningPlan, __v_isReadonly, __v_isShallow);
        }
        set(newValue) {
            if (!__v_canSet("morningPlan")) return
            val oldValue = __v_raw.morningPlan;
            __v_raw.morningPlan = newValue;
            _tRS(__v_raw, "morningPlan", oldValue, newValue);
        }
    override var afternoonPlan: String
        get() {
            return _tRG(__v_raw, "afternoonPlan", __v_raw.afternoonPlan, __v_isReadonly, __v_isShallow);
        }
        set(newValue) {
            if (!__v_canSet("afternoonPlan")) return
            val oldValue = __v_raw.afternoonPlan;
            __v_raw.afternoonPlan = newValue;
            _tRS(__v_raw, "afternoonPlan", oldValue, newValue);
        }
    override var eveningPlan: String
        get() {
            return _tRG(__v_raw, "eveningPlan", __v_raw.eveningPlan, __v_isReadonly, __v_isShallow);
        }
        set(newValue) {
            if (!__v_canSet("eveningPlan")) return
            val oldValue = __v_raw.eveningPlan;
            __v_raw.eveningPlan = newValue;
            _tRS(__v_raw, "eveningPlan", oldValue, newValue);
        }
    /**
     * The setter only runs when the whole array is replaced, and changing elements of the array
     * returned by the getter does not pass through it.
     */
    override var tips: UTSArray<String>
        get() {
            return _tRG(__v_raw, "tips", __v_raw.tips, __v_isReadonly, __v_isShallow);
        }
        set(newValue) {
            if (!__v_canSet("tips")) return
            val oldValue = __v_raw.tips;
            __v_raw.tips = newValue;
            _tRS(__v_raw, "tips", oldValue, newValue);
        }
    override var notice: String
        get() {
            return _tRG(__v_raw, "notice", __v_raw.notice, __v_isReadonly, __v_isShallow);
        }
        set(newValue) {
            if (!__v_canSet("notice")) return
            val oldValue = __v_raw.notice;
            __v_raw.notice = newValue;
            _tRS(__v_raw, "notice", oldValue, newValue);
        }
}
