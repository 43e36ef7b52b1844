/*
 * Record linking an id and creation time to a WaterProfile and the WaterAdvice computed for it.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.UTSReactiveObject
import io.dcloud.uts.JsonNotNull

open class WaterAdviceRecord(@JsonNotNull 
    open var id: String, @JsonNotNull 
    open var createdAt: String, @JsonNotNull 
    open var profile: WaterProfile, @JsonNotNull 
    open var advice: WaterAdvice) : UTSReactiveObject() {
    /**
     * The wrapper keeps this object as its __v_raw, so writes through it change this record.
     */
    override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
        return WaterAdviceRecordReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip);
    }
}
