/*
 * Region tree node with a code, a name and child nodes of the same type, so nesting can go to any
 * depth.
 */
package uni.UNI2E48607

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class ChinaRegionNode(
    @JsonNotNull
    var code: String,
    @JsonNotNull
    var name: String,
    @JsonNotNull
    var children: UTSArray<ChinaRegionNode>
) : UTSObject()
