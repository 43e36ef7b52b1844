package uni.UNI2E48607

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * The mobile number and the SMS code sent to it.
 */
open class SmsLoginParams (
    @JsonNotNull
    open var mobile: String,
    @JsonNotNull
    open var code: String,
) : UTSObject()
