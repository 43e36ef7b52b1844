/*
 * Gives WaterAdviceRecord the same wrapper pattern as WaterAdvice. Each of the four fields is read
 * through _tRG with the readonly and shallow flags, and is written to __v_raw only when __v_canSet
 * allows, followed by a _tRS call with the old and new value. All state lives in the shared
 * __v_raw, and clones made by __v_clone differ only in their flags.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue._tRG
import io.dcloud.uniapp.vue._tRS

internal class WaterAdviceRecordReactiveObject(__v_raw: WaterAdviceRecord, __v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean) : WaterAdviceRecord(__v_raw.id, __v_raw.createdAt, __v_raw.profile, __v_raw.advice), IUTSReactive<WaterAdviceRecord> {
    override var __v_raw: WaterAdviceRecord
    override var __v_isReadonly: Boolean
    override var __v_isShallow: Boolean
    override var __v_skip: Boolean
    init {
        this.__v_raw = __v_raw;
        this.__v_isReadonly = __v_isReadonly;
        this.__v_isShallow = __v_isShallow;
        this.__v_skip = __v_skip;
    }
    override fun __v_clone(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): WaterAdviceRecordReactiveObject {
        return WaterAdviceRecordReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip);
    }
    override var id: String
        get() {
            return _tRG(__v_raw, "id", __v_raw.id, __v_isReadonly, __v_isShallow);
        }
        set(newValue) {
            // A refused key ends the write with no change and no _tRS call.
            if (!__v_canSet("id")) return
            val oldValue = __v_raw.id;
            __v_raw.id = newValue;
            _tRS(__v_raw, "id", oldValue, newValue);
        }
    override var createdAt: String
        get() {
            return _tRG(__v_raw, "createdAt", __v_raw.createdAt, __v_isReadonly, __v_isShallow);
        }
        set(newValue) {
            if (!__v_canSet("createdAt")) return
            val oldValue = __v_raw.createdAt;
            __v_raw.createdAt = newValue;
            _tRS(__v_raw, "createdAt", oldValue, newValue);
        }
    override var profile: WaterProfile
        get() {
            // profile and advice are objects, so the getter hands the stored reference to _tRG
            // together with __v_isShallow, and what comes back for a nested object is decided by
            // _tRG.
            return _tRG(__v_raw, "profile", __v_raw.profile, __v_isReadonly, __v_isShallow);
        }
        set(newValue) {
            if (!__v_canSet("profile")) return
            val oldValue = __v_raw.profile;
            // Assigning replaces the whole profile reference, while editing a field of the profile
            // object itself goes through that object's own accessors, not this setter.
            __v_raw.profile = newValue;
            _tRS(__v_raw, "profile", oldValue, newValue);
        }
    override var advice: WaterAdvice
        get() {
            return _tRG(__v_raw, "advice", __v_raw.advice, __v_isReadonly, __v_isShallow);
        }
        set(newValue) {
            if (!__v_canSet("advice")) return
            val oldValue = __v_raw.advice;
            __v_raw.advice = newValue;
            _tRS(__v_raw, "advice", oldValue, newValue);
        }
}
