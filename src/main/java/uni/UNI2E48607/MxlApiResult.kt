/*
 * Holds an API reply: a numeric state and message alongside a user's uid, age and city as strings.
 */
package uni.UNI2E48607

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class MxlApiResult (
    @JsonNotNull
    open var state: Number,
    @JsonNotNull
    open var message: String,
    @JsonNotNull
    open var uid: String,
    @JsonNotNull
    open var age: String,
    @JsonNotNull
    open var city: String,
) : UTSObject()
