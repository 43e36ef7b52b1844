/*
 * Carries a BLE connection outcome; connected defaults to false, while deviceId and message must
 * be given.
 */
package uni.UNI2E48607

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class BleConnectionState(
    @JsonNotNull
    var connected: Boolean = false,
    @JsonNotNull
    var deviceId: String,
    @JsonNotNull
    var message: String
) : UTSObject()
