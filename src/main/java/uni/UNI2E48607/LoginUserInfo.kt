/*
 * Holds a user's uid and profile values, all kept as strings, including age and birthday, as a
 * UTSObject record.
 */
package uni.UNI2E48607

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class LoginUserInfo (
    @JsonNotNull
    open var uid: String,
    @JsonNotNull
    open var age: String,
    @JsonNotNull
    open var birthday: String,
    @JsonNotNull
    open var city: String,
    @JsonNotNull
    open var mobile: String,
    @JsonNotNull
    open var sex: String,
) : UTSObject()
