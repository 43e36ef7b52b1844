/*
 * Wraps a WarmDeviceData so that every property read and write reaches the wrapped raw instance
 * through the library's reactive hooks. Each getter hands the raw value, its key and the readonly
 * and shallow flags to _tRG and returns what it gives back. Each setter first asks __v_canSet,
 * then writes the raw field and reports the key with its old and new values to _tRS. Clones share
 * the same raw object, so a value written through one wrapper is seen through all of them.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue._tRG
import io.dcloud.uniapp.vue._tRS

/**
 * The raw object's current values go to the superclass constructor only to fill its parameters.
 * The overriding accessors below never read those copies and always go to __v_raw.
 */
class WarmDeviceDataReactiveObject(override var __v_raw: WarmDeviceData, override var __v_isReadonly: Boolean, override var __v_isShallow: Boolean, override var __v_skip: Boolean) : WarmDeviceData(__v_raw.temperature, __v_raw.bgImage, __v_raw.heatingMode, __v_raw.massageMode, __v_raw.timedShutdown, __v_raw.gear, __v_raw.heatingTemp, __v_raw.lightSwitch), IUTSReactive<WarmDeviceData> {
    /**
     * Builds a new wrapper over the same __v_raw with other flags, so no field is copied and both
     * wrappers share one state.
     */
    override fun __v_clone(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): WarmDeviceDataReactiveObject {
        return WarmDeviceDataReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip)
    }
    override var temperature: String
        get() {
            return _tRG(__v_raw, "temperature", __v_raw.temperature, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            // When __v_canSet refuses the key, the write is dropped silently and _tRS is not
            // called.
            if (!__v_canSet("temperature")) {
                return
            }
            // The old value is captured before the raw field changes so that _tRS receives both
            // the previous and the new value; every setter below keeps this same order.
            val _old = __v_raw.temperature
            __v_raw.temperature = value
            _tRS(__v_raw, "temperature", _old, value)
        }
    override var bgImage: String
        get() {
            return _tRG(__v_raw, "bgImage", __v_raw.bgImage, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("bgImage")) {
                return
            }
            val _old = __v_raw.bgImage
            __v_raw.bgImage = value
            _tRS(__v_raw, "bgImage", _old, value)
        }
    override var heatingMode: String
        get() {
            return _tRG(__v_raw, "heatingMode", __v_raw.heatingMode, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("heatingMode")) {
                return
            }
            val _old = __v_raw.heatingMode
            __v_raw.heatingMode = value
            _tRS(__v_raw, "heatingMode", _old, value)
        }
    override var massageMode: String
        get() {
            return _tRG(__v_raw, "massageMode", __v_raw.massageMode, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("massageMode")) {
                return
            }
            val _old = __v_raw.massageMode
            __v_raw.massageMode = value
            _tRS(__v_raw, "massageMode", _old, value)
        }
    override var timedShutdown: Number
        get() {
            return _tRG(__v_raw, "timedShutdown", __v_raw.timedShutdown, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("timedShutdown")) {
                return
            }
            val _old = __v_raw.timedShutdown
            __v_raw.timedShutdown = value
            _tRS(__v_raw, "timedShutdown", _old, value)
        }
    override var gear: Number
        get() {
            return _tRG(__v_raw, "gear", __v_raw.gear, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("gear")) {
                return
            }
            val _old = __v_raw.gear
            __v_raw.gear = value
            _tRS(__v_raw, "gear", _old, value)
        }
    override var heatingTemp: Number
        get() {
            return _tRG(__v_raw, "heatingTemp", __v_raw.heatingTemp, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("heatingTemp")) {
                return
            }
            val _old = __v_raw.heatingTemp
            __v_raw.heatingTemp = value
            _tRS(__v_raw, "heatingTemp", _old, value)
        }
    override var lightSwitch: Boolean
        get() {
            return _tRG(__v_raw, "lightSwitch", __v_raw.lightSwitch, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("lightSwitch")) {
                return
            }
            val _old = __v_raw.lightSwitch
            __v_raw.lightSwitch = value
            _tRS(__v_raw, "lightSwitch", _old, value)
        }
}
