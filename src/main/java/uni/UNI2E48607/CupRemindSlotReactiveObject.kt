/*
 * Wraps a CupRemindSlot so that property reads and writes go through the uni-app reactivity
 * helpers and not through the wrapper's own fields. The instance in __v_raw holds the real state.
 * Reads pass its current value and the readonly and shallow flags to _tRG. Writes first ask
 * __v_canSet, then update the raw object and hand the old and new values to _tRS.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue._tRG
import io.dcloud.uniapp.vue._tRS

internal class CupRemindSlotReactiveObject : CupRemindSlot, IUTSReactive<CupRemindSlot> {
    override var __v_raw: CupRemindSlot;
    override var __v_isReadonly: Boolean;
    override var __v_isShallow: Boolean;
    override var __v_skip: Boolean;
    /**
     * The values passed to super only fill the base backing fields, since base initializers write
     * fields directly without calling the overriding setters; after construction no accessor reads
     * them.
     */
    constructor(__v_raw: CupRemindSlot, __v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): super(__v_raw.label, __v_raw.hour, __v_raw.minute, __v_raw.enabled) {
        this.__v_raw = __v_raw;
        this.__v_isReadonly = __v_isReadonly;
        this.__v_isShallow = __v_isShallow;
        this.__v_skip = __v_skip;
    }
    /**
     * Keeps the same raw object and changes only the flags, so a readonly clone and a writable one
     * see each other's edits.
     */
    override fun __v_clone(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): CupRemindSlotReactiveObject {
        return CupRemindSlotReactiveObject(this.__v_raw, __v_isReadonly, __v_isShallow, __v_skip);
    }
    override var label: String
        get() {
            // The raw field is read on every access, so changes made directly on __v_raw show up
            // here.
            return _tRG(this.__v_raw, "label", this.__v_raw.label, this.__v_isReadonly, this.__v_isShallow)
        }
        set(value) {
            // A rejected key drops the write silently: the raw field is unchanged and _tRS is not
            // called.
            if (!this.__v_canSet("label")) {
                return;
            }
            // The old value is captured before the assignment so _tRS receives both; changing hour
            // from 7 to 8 reports 7 and 8.
            val oldValue = this.__v_raw.label
            this.__v_raw.label = value
            _tRS(this.__v_raw, "label", oldValue, value)
        }
    override var hour: Number
        get() {
            return _tRG(this.__v_raw, "hour", this.__v_raw.hour, this.__v_isReadonly, this.__v_isShallow)
        }
        set(value) {
            if (!this.__v_canSet("hour")) {
                return;
            }
            val oldValue = this.__v_raw.hour
            this.__v_raw.hour = value
            _tRS(this.__v_raw, "hour", oldValue, value)
        }
    override var minute: Number
        get() {
            return _tRG(this.__v_raw, "minute", this.__v_raw.minute, this.__v_isReadonly, this.__v_isShallow)
        }
        set(value) {
            if (!this.__v_canSet("minute")) {
                return;
            }
            val oldValue = this.__v_raw.minute
            this.__v_raw.minute = value
            _tRS(this.__v_raw, "minute", oldValue, value)
        }
    override var enabled: Boolean
        get() {
            return _tRG(this.__v_raw, "enabled", this.__v_raw.enabled, this.__v_isReadonly, this.__v_isShallow)
        }
        set(value) {
            if (!this.__v_canSet("enabled")) {
                return;
            }
            val oldValue = this.__v_raw.enabled
            this.__v_raw.enabled = value
            _tRS(this.__v_raw, "enabled", oldValue, value)
        }
}
