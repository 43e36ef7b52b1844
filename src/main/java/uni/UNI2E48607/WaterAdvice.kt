/*
 * Holds one water-intake recommendation in non-null fields: daily millilitres, servings, headline,
 * basis, morning, afternoon and evening plans, a tips list and a notice. __v_create wraps this
 * instance and the three flags in a WaterAdviceReactiveObject.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.UTSReactiveObject
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray

open class WaterAdvice(@JsonNotNull open var dailyWaterMl: Number, @JsonNotNull open var servings: Number, @JsonNotNull open var headline: String, @JsonNotNull open var basis: String, @JsonNotNull open var morningPlan: String, @JsonNotNull open var afternoonPlan: String, @JsonNotNull open var eveningPlan: String, @JsonNotNull open var tips: UTSArray<String>, @JsonNotNull open var notice: String) : UTSReactiveObject() {
    override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
        return WaterAdviceReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip)
    }
}
