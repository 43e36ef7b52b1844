/*
 * Wraps a MxlDevice so that each of its four properties, deviceId, name, deviceType and connected,
 * is read through _tRG and written through a __v_canSet check followed by _tRS. None of these
 * getters or setters reads or writes the proxy's own inherited fields; every one goes to __v_raw.
 * __v_clone builds another proxy over that same raw object with new flags, so changes made through
 * either proxy land in one device. The flags __v_isReadonly and __v_isShallow are passed to every
 * _tRG call.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue._tRG
import io.dcloud.uniapp.vue._tRS

/**
 * Reactive proxy over a MxlDevice. Reads go through _tRG to __v_raw; writes are dropped when
 * __v_canSet refuses, otherwise they change __v_raw and are reported through _tRS.
 */
internal class MxlDeviceReactiveObject : MxlDevice, IUTSReactive<MxlDevice> {
    override var __v_raw: MxlDevice;
    override var __v_isReadonly: Boolean;
    override var __v_isShallow: Boolean;
    override var __v_skip: Boolean;
    /**
     * super receives the raw device's four values once at construction, but the overriding
     * properties below never read those inherited fields back.
     */
    constructor(__v_raw: MxlDevice, __v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): super(__v_raw.deviceId, __v_raw.name, __v_raw.deviceType, __v_raw.connected) {
        this.__v_raw = __v_raw;
        this.__v_isReadonly = __v_isReadonly;
        this.__v_isShallow = __v_isShallow;
        this.__v_skip = __v_skip;
    }
    /**
     * The clone shares __v_raw, so both proxies edit one object; only the flags differ.
     */
    override fun __v_clone(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): MxlDeviceReactiveObject {
        return MxlDeviceReactiveObject(this.__v_raw, __v_isReadonly, __v_isShallow, __v_skip);
    }
    override var deviceId: String
        get() {
            // _tRG gets the raw object, the property key, the current raw value and both flags;
            // the same call shape repeats for the other three properties.
            return _tRG(this.__v_raw, "deviceId", this.__v_raw.deviceId, this.__v_isReadonly, this.__v_isShallow)
        }
        set(value) {
            // When __v_canSet returns false the assignment does nothing: __v_raw keeps its value
            // and _tRS is not called.
            if (!this.__v_canSet("deviceId")) {
                return;
            }
            // The old value is read before the write so that _tRS receives both the previous and
            // the new value.
            val oldValue = this.__v_raw.deviceId
            this.__v_raw.deviceId = value
            _tRS(this.__v_raw, "deviceId", oldValue, value)
        }
    override var name: String
        get() {
            return _tRG(this.__v_raw, "name", this.__v_raw.name, this.__v_isReadonly, this.__v_isShallow)
        }
        set(value) {
            if (!this.__v_canSet("name")) {
                return;
            }
            val oldValue = this.__v_raw.name
            this.__v_raw.name = value
            _tRS(this.__v_raw, "name", oldValue, value)
        }
    override var deviceType: String
        get() {
            return _tRG(this.__v_raw, "deviceType", this.__v_raw.deviceType, this.__v_isReadonly, this.__v_isShallow)
        }
        set(value) {
            if (!this.__v_canSet("deviceType")) {
                return;
            }
            val oldValue = this.__v_raw.deviceType
            this.__v_raw.deviceType = value
            _tRS(this.__v_raw, "deviceType", oldValue, value)
        }
    override var connected: Boolean
        get() {
            return _tRG(this.__v_raw, "connected", this.__v_raw.connected, this.__v_isReadonly, this.__v_isShallow)
        }
        set(value) {
            if (!this.__v_canSet("connected")) {
                return;
            }
            val oldValue = this.__v_raw.connected
            this.__v_raw.connected = value
            _tRS(this.__v_raw, "connected", oldValue, value)
        }
}
