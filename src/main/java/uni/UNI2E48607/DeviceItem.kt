/*
 * Holds a device's id, type, display name, icon, state text and warm flag as non-null JSON fields,
 * and builds a DeviceItemReactiveObject over itself when __v_create is called.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.UTSReactiveObject
import io.dcloud.uts.JsonNotNull

open class DeviceItem(
    deviceId: String,
    deviceType: String,
    displayName: String,
    icon: String,
    stateText: String,
    isWarm: Boolean = false
): UTSReactiveObject() {
    @JsonNotNull
    open var deviceId: String = deviceId;
    @JsonNotNull
    open var deviceType: String = deviceType;
    @JsonNotNull
    open var displayName: String = displayName;
    @JsonNotNull
    open var icon: String = icon;
    @JsonNotNull
    open var stateText: String = stateText;
    /**
     * This is the only field with a default; it is false when the constructor call omits it.
     */
    @JsonNotNull
    open var isWarm: Boolean = isWarm;
    override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
        return DeviceItemReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip);
    }
}
