/*
 * A device record with id, name, type and a connected flag that defaults to false, made usable
 * with Vue reactivity.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.UTSReactiveObject
import io.dcloud.uts.JsonNotNull

open class MxlDevice (
    @JsonNotNull
    open var deviceId: String,
    @JsonNotNull
    open var name: String,
    @JsonNotNull
    open var deviceType: String,
    @JsonNotNull
    open var connected: Boolean = false,
) : UTSReactiveObject() {
    /**
     * Supplies the reactive wrapper: an MxlDeviceReactiveObject around this instance, with the
     * readonly, shallow and skip flags passed through unchanged.
     */
    override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
        return MxlDeviceReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip)
    }
}
