/*
 * Holds one device's settings in eight non-null fields, with lightSwitch defaulting to false. It
 * becomes reactive by wrapping this instance, together with the read-only, shallow and skip flags,
 * in a WarmDeviceDataReactiveObject.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.UTSReactiveObject
import io.dcloud.uts.JsonNotNull

open class WarmDeviceData(@JsonNotNull open var temperature: String, @JsonNotNull open var bgImage: String, @JsonNotNull open var heatingMode: String, @JsonNotNull open var massageMode: String, @JsonNotNull open var timedShutdown: Number, @JsonNotNull open var gear: Number, @JsonNotNull open var heatingTemp: Number, @JsonNotNull open var lightSwitch: Boolean = false) : UTSReactiveObject() {
    override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
        return WarmDeviceDataReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip)
    }
}
