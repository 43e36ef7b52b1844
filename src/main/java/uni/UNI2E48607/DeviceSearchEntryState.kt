/*
 * Bundles a login flag, a saved device count and a show-my-device flag; only the count must be
 * passed.
 */
package uni.UNI2E48607

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class DeviceSearchEntryState(
    @JsonNotNull
    open var hasLogin: Boolean = false,
    @JsonNotNull
    open var savedDeviceCount: Number,
    @JsonNotNull
    open var shouldShowMyDevice: Boolean = false
): UTSObject()
