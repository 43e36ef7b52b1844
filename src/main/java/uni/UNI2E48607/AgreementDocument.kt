package uni.UNI2E48607

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * A service agreement or privacy policy as the channel-config service returns it; content and url
 * may be empty.
 */
open class AgreementDocument (
    @JsonNotNull
    open var title: String,
    @JsonNotNull
    open var content: String,
    @JsonNotNull
    open var url: String,
) : UTSObject()
