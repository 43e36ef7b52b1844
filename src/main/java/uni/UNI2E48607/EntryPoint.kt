package uni.UNI2E48607

import io.dcloud.uniapp.vue.UTSReactiveObject
import io.dcloud.uts.JsonNotNull

/**
 * Position of the draggable AI water bubble on the cup page, in px from the page's top left.
 */
open class EntryPoint(
    @JsonNotNull
    open var x: Number,
    @JsonNotNull
    open var y: Number
) : UTSReactiveObject() {
    override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
        return EntryPointReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip)
    }
}
