/*
 * Wraps a WaterProfile so that reads of gender, age, heightCm and weightKg go through _tRG with
 * the current readonly and shallow flags, and writes go to __v_raw followed by _tRS. The values
 * passed to the WaterProfile constructor are never read by these accessors. __v_raw is the one
 * source of truth, shared with the original profile and with every __v_clone.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue._tRG
import io.dcloud.uniapp.vue._tRS

internal class WaterProfileReactiveObject(__v_raw: WaterProfile, __v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean) : WaterProfile(__v_raw.gender, __v_raw.age, __v_raw.heightCm, __v_raw.weightKg), IUTSReactive<WaterProfile> {
    override var __v_raw: WaterProfile
    override var __v_isReadonly: Boolean
    override var __v_isShallow: Boolean
    override var __v_skip: Boolean
    init {
        this.__v_raw = __v_raw;
        this.__v_isReadonly = __v_isReadonly;
        this.__v_isShallow = __v_isShallow;
        this.__v_skip = __v_skip;
    }
    override fun __v_clone(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): WaterProfileReactiveObject {
        // The clone reuses __v_raw, so only the flags differ between views.
        return WaterProfileReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip);
    }
    override var gender: String
        get() {
            return _tRG(__v_raw, "gender", __v_raw.gender, __v_isReadonly, __v_isShallow);
        }
        set(newValue) {
            if (!__v_canSet("gender")) return
            val oldValue = __v_raw.gender;
            __v_raw.gender = newValue;
            _tRS(__v_raw, "gender", oldValue, newValue);
        }
    override var age: Number
        get() {
            return _tRG(__v_raw, "age", __v_raw.age, __v_isReadonly, __v_isShallow);
        }
        set(newValue) {
            // If __v_canSet rejects "age", the assignment is ignored and no _tRS call is made.
            if (!__v_canSet("age")) return
            // Capturing oldValue first lets _tRS receive the value being replaced, and the raw
            // field is updated before _tRS runs.
            val oldValue = __v_raw.age;
            __v_raw.age = newValue;
            _tRS(__v_raw, "age", oldValue, newValue);
        }
    override var heightCm: Number
        get() {
            return _tRG(__v_raw, "heightCm", __v_raw.heightCm, __v_isReadonly, __v_isShallow);
        }
        set(newValue) {
            if (!__v_canSet("heightCm")) return
            val oldValue = __v_raw.heightCm;
            __v_raw.heightCm = newValue;
            _tRS(__v_raw, "heightCm", oldValue, newValue);
        }
    override var weightKg: Number
        get() {
            return _tRG(__v_raw, "weightKg", __v_raw.weightKg, __v_isReadonly, __v_isShallow);
        }
        set(newValue) {
            if (!__v_canSet("weightKg")) return
            val oldValue = __v_raw.weightKg;
            __v_raw.weightKg = newValue;
            _tRS(__v_raw, "weightKg", oldValue, newValue);
        }
}
