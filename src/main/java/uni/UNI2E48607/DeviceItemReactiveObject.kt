/*
 * Wraps a DeviceItem so that all six properties are routed through the reactivity helpers and not
 * through the wrapper's own backing fields. The wrapped instance in __v_raw is the single source
 * of truth. Every getter returns what _tRG yields for the raw value under the current readonly and
 * shallow flags. Every setter checks __v_canSet, writes the raw field, then reports the old and
 * new values to _tRS. Wrappers created by __v_clone share one raw instance, so they never drift
 * apart.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue._tRG
import io.dcloud.uniapp.vue._tRS

internal class DeviceItemReactiveObject : DeviceItem, IUTSReactive<DeviceItem> {
    override var __v_raw: DeviceItem;
    override var __v_isReadonly: Boolean;
    override var __v_isShallow: Boolean;
    override var __v_skip: Boolean;
    /**
     * Passing the raw values to super only satisfies the base constructor; the base initializers
     * write their backing fields directly, and no overriding accessor reads them afterwards.
     */
    constructor(__v_raw: DeviceItem, __v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): super(__v_raw.deviceId, __v_raw.deviceType, __v_raw.displayName, __v_raw.icon, __v_raw.stateText, __v_raw.isWarm) {
        this.__v_raw = __v_raw;
        this.__v_isReadonly = __v_isReadonly;
        this.__v_isShallow = __v_isShallow;
        this.__v_skip = __v_skip;
    }
    /**
     * Only the readonly, shallow and skip flags differ between clones; the state stays shared
     * through the same __v_raw.
     */
    override fun __v_clone(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): DeviceItemReactiveObject {
        return DeviceItemReactiveObject(this.__v_raw, __v_isReadonly, __v_isShallow, __v_skip);
    }
    override var deviceId: String
        get() {
            // The key string must match the property name, because it is the name handed to _tRG
            // for this read.
            return _tRG(this.__v_raw, "deviceId", this.__v_raw.deviceId, this.__v_isReadonly, this.__v_isShallow)
        }
        set(value) {
            // When the key may not be set, the assignment is ignored without an error and nothing
            // is reported.
            if (!this.__v_canSet("deviceId")) {
                return;
            }
            // Read before writing so _tRS gets the previous value; renaming "A" to "B" passes "A"
            // then "B".
            val oldValue = this.__v_raw.deviceId
            this.__v_raw.deviceId = value
            _tRS(this.__v_raw, "deviceId", oldValue, value)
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
    override var displayName: String
        get() {
            return _tRG(this.__v_raw, "displayName", this.__v_raw.displayName, this.__v_isReadonly, this.__v_isShallow)
        }
        set(value) {
            if (!this.__v_canSet("displayName")) {
                return;
            }
            val oldValue = this.__v_raw.displayName
            this.__v_raw.displayName = value
            _tRS(this.__v_raw, "displayName", oldValue, value)
        }
    override var icon: String
        get() {
            return _tRG(this.__v_raw, "icon", this.__v_raw.icon, this.__v_isReadonly, this.__v_isShallow)
        }
        set(value) {
            if (!this.__v_canSet("icon")) {
                return;
            }
            val oldValue = this.__v_raw.icon
            this.__v_raw.icon = value
            _tRS(this.__v_raw, "icon", oldValue, value)
        }
    override var stateText: String
        get() {
            return _tRG(this.__v_raw, "stateText", this.__v_raw.stateText, this.__v_isReadonly, this.__v_isShallow)
        }
        set(value) {
            if (!this.__v_canSet("stateText")) {
                return;
            }
            val oldValue = this.__v_raw.stateText
            this.__v_raw.stateText = value
            _tRS(this.__v_raw, "stateText", oldValue, value)
        }
    override var isWarm: Boolean
        get() {
            return _tRG(this.__v_raw, "isWarm", this.__v_raw.isWarm, this.__v_isReadonly, this.__v_isShallow)
        }
        set(value) {
            if (!this.__v_canSet("isWarm")) {
                return;
            }
            // As in the other setters, the raw field is updated before _tRS runs, so the raw
            // object already holds the new value during that call.
            val oldValue = this.__v_raw.isWarm
            this.__v_raw.isWarm = value
            _tRS(this.__v_raw, "isWarm", oldValue, value)
        }
}
