/*
 * Wraps a DialImageCategory so that reads and writes of title and list reach the wrapped raw
 * object through the reactive helpers. Each getter passes _tRG the raw object, the field name, its
 * current value and the readonly and shallow flags. Each setter checks __v_canSet, writes the raw
 * field, then passes the old and new values to _tRS.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue._tRG
import io.dcloud.uniapp.vue._tRS
import io.dcloud.uts.UTSArray

class DialImageCategoryReactiveObject(__v_raw: DialImageCategory, __v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean) : DialImageCategory(__v_raw.title, __v_raw.list), IUTSReactive<DialImageCategory> {
    override var __v_isReadonly: Boolean;
    override var __v_isShallow: Boolean;
    override var __v_raw: DialImageCategory;
    override var __v_skip: Boolean;
    /**
     * Returns a new wrapper around the same raw object with other flags, so writes through either
     * wrapper change one shared DialImageCategory.
     */
    override fun __v_clone(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): DialImageCategoryReactiveObject {
        return DialImageCategoryReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip);
    };
    override var title: String
        get() {
            return _tRG<String>(__v_raw, "title", __v_raw.title, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            // When __v_canSet refuses, the write is dropped silently: the raw title keeps its
            // value and _tRS is not called.
            if (!__v_canSet("title")) {
                return;
            }
            // The old value is read before the write so _tRS gets both. For example, changing
            // title from "A" to "B" reports "A" and then "B".
            val oldValue = __v_raw.title;
            __v_raw.title = value;
            _tRS(__v_raw, "title", oldValue, value);
        }
    override var list: UTSArray<DialImageItem>
        get() {
            return _tRG<UTSArray<DialImageItem>>(__v_raw, "list", __v_raw.list, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("list")) {
                return;
            }
            val oldValue = __v_raw.list;
            __v_raw.list = value;
            _tRS(__v_raw, "list", oldValue, value);
        }
    init {
        this.__v_raw = __v_raw;
        this.__v_isReadonly = __v_isReadonly;
        this.__v_isShallow = __v_isShallow;
        this.__v_skip = __v_skip;
    }
}
