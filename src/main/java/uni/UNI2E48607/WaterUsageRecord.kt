/*
 * Plain date-and-count record that, unlike the other classes, extends UTSObject and defines no
 * reactive wrapper.
 */
package uni.UNI2E48607

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class WaterUsageRecord(@JsonNotNull 
    open var date: String, @JsonNotNull 
    open var count: Number) : UTSObject()
