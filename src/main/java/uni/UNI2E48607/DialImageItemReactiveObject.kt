/*
 * Wraps a DialImageItem so that each of its four string fields is read and written on the wrapped
 * raw object. Getters route the raw value through _tRG along with the readonly and shallow flags.
 * Setters first ask __v_canSet, then update the raw object, then give _tRS the old and new value.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue._tRG
import io.dcloud.uniapp.vue._tRS

/**
 * The superclass is built from the raw object's current values, but every overridden accessor
 * reads and writes __v_raw instead.
 */
class DialImageItemReactiveObject(__v_raw: DialImageItem, __v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean) : DialImageItem(__v_raw.title, __v_raw.img, __v_raw.typename, __v_raw.bpurl), IUTSReactive<DialImageItem> {
    override var __v_isReadonly: Boolean;
    override var __v_isShallow: Boolean;
    override var __v_raw: DialImageItem;
    override var __v_skip: Boolean;
    /**
     * The clone shares the raw object and changes only the flags, so changes made through any
     * clone show up in all of them.
     */
    override fun __v_clone(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): DialImageItemReactiveObject {
        return DialImageItemReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip);
    };
    override var title: String
        get() {
            return _tRG<String>(__v_raw, "title", __v_raw.title, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            // A refused write returns without touching the raw field or calling _tRS.
            if (!__v_canSet("title")) {
                return;
            }
            // The old value is captured before the raw field is overwritten, because _tRS needs it
            // together with the new one.
            val oldValue = __v_raw.title;
            __v_raw.title = value;
            _tRS(__v_raw, "title", oldValue, value);
        }
    override var img: String
        get() {
            return _tRG<String>(__v_raw, "img", __v_raw.img, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("img")) {
                return;
            }
            val oldValue = __v_raw.img;
            __v_raw.img = value;
            _tRS(__v_raw, "img", oldValue, value);
        }
    override var typename: String
        get() {
            return _tRG<String>(__v_raw, "typename", __v_raw.typename, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("typename")) {
                return;
            }
            val oldValue = __v_raw.typename;
            __v_raw.typename = value;
            _tRS(__v_raw, "typename", oldValue, value);
        }
    override var bpurl: String
        get() {
            return _tRG<String>(__v_raw, "bpurl", __v_raw.bpurl, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("bpurl")) {
                return;
            }
            val oldValue = __v_raw.bpurl;
            __v_raw.bpurl = value;
            _tRS(__v_raw, "bpurl", oldValue, value);
        }
    /**
     * These fields are read by every accessor and by __v_clone.
     */
    init{
        this.__v_raw = __v_raw;
        this.__v_isReadonly = __v_isReadonly;
        this.__v_isShallow = __v_isShallow;
        this.__v_skip = __v_skip;
    }
}
