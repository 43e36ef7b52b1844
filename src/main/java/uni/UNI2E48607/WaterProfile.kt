/*
 * Holds gender, age, height and weight for one person, and __v_create returns a
 * WaterProfileReactiveObject built around this same instance, so the wrapper reads and writes
 * these fields.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.UTSReactiveObject
import io.dcloud.uts.JsonNotNull

open class WaterProfile(@JsonNotNull 
    open var gender: String, @JsonNotNull 
    open var age: Number, @JsonNotNull 
    open var heightCm: Number, @JsonNotNull 
    open var weightKg: Number) : UTSReactiveObject() {
    override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
        return WaterProfileReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip);
    }
}
