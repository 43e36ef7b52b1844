/*
 * Holds a labelled hour and minute with an enabled flag, which defaults to false, and builds a
 * reactive wrapper over itself when __v_create is called.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.UTSReactiveObject
import io.dcloud.uts.JsonNotNull

open class CupRemindSlot(
    label: String,
    hour: Number,
    minute: Number,
    enabled: Boolean = false
): UTSReactiveObject() {
    @JsonNotNull
    open var label: String = label;
    @JsonNotNull
    open var hour: Number = hour;
    @JsonNotNull
    open var minute: Number = minute;
    @JsonNotNull
    open var enabled: Boolean = enabled;
    /**
     * Each call wraps this same instance, so edits made through any wrapper land on these fields.
     */
    override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
        return CupRemindSlotReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip);
    }
}
