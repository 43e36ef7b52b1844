package uni.UNI2E48607

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * The profile fields sent to the server; age is text, as in LoginUserInfo.
 */
open class UpdateUserInfoParams (
    @JsonNotNull
    open var uid: String,
    @JsonNotNull
    open var age: String,
    @JsonNotNull
    open var city: String,
) : UTSObject()
