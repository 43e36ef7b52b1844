/*
 * Holds one BLE device's id, name and signal strength, all required and non-null.
 */
package uni.UNI2E48607

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class BleDeviceInfo(
    @JsonNotNull
    var deviceId: String,
    @JsonNotNull
    var name: String,
    @JsonNotNull
    var rssi: Number
) : UTSObject()
