/*
 * Reactive view over a BoxRect: every property access goes to the wrapped __v_raw rather than to
 * the values copied into the superclass at construction. Reads pass through _tRG with the readonly
 * and shallow flags, and writes must pass __v_canSet before they store into __v_raw and report the
 * key, old value and new value to _tRS.
 */
package uni.UNI2E48607

class BoxRectReactiveObject(
    public override var __v_raw: BoxRect,
    public override var __v_isReadonly: Boolean,
    public override var __v_isShallow: Boolean,
    public override var __v_skip: Boolean
) : BoxRect(__v_raw.left, __v_raw.top, __v_raw.width, __v_raw.height), io.dcloud.uniapp.vue.IUTSReactive<BoxRect> {

    override fun __v_clone(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): BoxRectReactiveObject {
        // Shares the same __v_raw, so the clone and this view read and write one BoxRect, and only
        // the flags differ.
        return BoxRectReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip)
    }

    override var left: Number
        get() {
            return io.dcloud.uniapp.vue._tRG(__v_raw, "left", __v_raw.left, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            // A refused write is dropped without error: __v_raw keeps its value and _tRS is not
            // called.
            if (!__v_canSet("left")) {
                return
            }
            // Capturing the old value before the store is what lets _tRS receive both values, and
            // top, width and height repeat this order.
            val targetOldValue = __v_raw.left
            __v_raw.left = value
            io.dcloud.uniapp.vue._tRS(__v_raw, "left", targetOldValue, value)
        }

    override var top: Number
        get() {
            return io.dcloud.uniapp.vue._tRG(__v_raw, "top", __v_raw.top, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("top")) {
                return
            }
            val targetOldValue = __v_raw.top
            __v_raw.top = value
            io.dcloud.uniapp.vue._tRS(__v_raw, "top", targetOldValue, value)
        }

    override var width: Number
        get() {
            return io.dcloud.uniapp.vue._tRG(__v_raw, "width", __v_raw.width, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("width")) {
                return
            }
            val targetOldValue = __v_raw.width
            __v_raw.width = value
            io.dcloud.uniapp.vue._tRS(__v_raw, "width", targetOldValue, value)
        }

    override var height: Number
        get() {
            return io.dcloud.uniapp.vue._tRG(__v_raw, "height", __v_raw.height, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("height")) {
                return
            }
            val targetOldValue = __v_raw.height
            __v_raw.height = value
            io.dcloud.uniapp.vue._tRS(__v_raw, "height", targetOldValue, value)
        }
}
