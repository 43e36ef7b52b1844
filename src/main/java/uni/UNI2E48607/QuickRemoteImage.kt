package uni.UNI2E48607

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * One entry of QUICK_REMOTE_IMAGES: a dial title and its image URL.
 */
open class QuickRemoteImage(
    @JsonNotNull
    open var title: String,
    @JsonNotNull
    open var url: String
) : UTSObject()
