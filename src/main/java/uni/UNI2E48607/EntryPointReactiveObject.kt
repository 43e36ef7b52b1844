/*
 * Wraps an EntryPoint so that the numeric x and y coordinates are read and written on the wrapped
 * raw object. Reads go through _tRG with the readonly and shallow flags. Writes check __v_canSet,
 * update the raw field, then report old and new value to _tRS.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue._tRG
import io.dcloud.uniapp.vue._tRS

class EntryPointReactiveObject(__v_raw: EntryPoint, __v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean) : EntryPoint(__v_raw.x, __v_raw.y), IUTSReactive<EntryPoint> {
    override var __v_isReadonly: Boolean;
    override var __v_isShallow: Boolean;
    override var __v_raw: EntryPoint;
    override var __v_skip: Boolean;
    /**
     * Gives a new wrapper over the same raw EntryPoint, so both wrappers see one pair of
     * coordinates.
     */
    override fun __v_clone(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): EntryPointReactiveObject {
        return EntryPointReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip);
    };
    override var x: Number
        get() {
            return _tRG<Number>(__v_raw, "x", __v_raw.x, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            // If __v_canSet refuses, x stays unchanged and nothing is reported.
            if (!__v_canSet("x")) {
                return;
            }
            // Example: x is 3 and is set to 5. The raw x becomes 5, and _tRS receives 3 and then
            // 5.
            val oldValue = __v_raw.x;
            __v_raw.x = value;
            _tRS(__v_raw, "x", oldValue, value);
        }
    override var y: Number
        get() {
            return _tRG<Number>(__v_raw, "y", __v_raw.y, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("y")) {
                return;
            }
            val oldValue = __v_raw.y;
            __v_raw.y = value;
            _tRS(__v_raw, "y", oldValue, value);
        }
    init {
        this.__v_raw = __v_raw;
        this.__v_isReadonly = __v_isReadonly;
        this.__v_isShallow = __v_isShallow;
        this.__v_skip = __v_skip;
    }
}
