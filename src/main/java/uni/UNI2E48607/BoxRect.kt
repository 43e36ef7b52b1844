/*
 * Rectangle of left, top, width and height whose open properties let a reactive wrapper override
 * them.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.UTSReactiveObject
import io.dcloud.uts.JsonNotNull

open class BoxRect(
    @JsonNotNull
    open var left: Number,
    @JsonNotNull
    open var top: Number,
    @JsonNotNull
    open var width: Number,
    @JsonNotNull
    open var height: Number
) : UTSReactiveObject() {

    /**
     * The wrapper keeps this very instance as its raw object, so writes made through it land in
     * these fields.
     */
    override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
        return BoxRectReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip)
    }
}
