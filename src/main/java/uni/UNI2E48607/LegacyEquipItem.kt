/*
 * Holds a device id and a name as a UTSObject record.
 */
package uni.UNI2E48607

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class LegacyEquipItem (
    @JsonNotNull
    open var deviceId: String,
    @JsonNotNull
    open var name: String,
) : UTSObject()
