/*
 * Holds one dial category: a title and its DialImageItem list, both required in JSON. Vue
 * reactivity wraps it in DialImageCategoryReactiveObject with the given flags.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.UTSReactiveObject
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray

open class DialImageCategory (
  @JsonNotNull
  open var title: String,
  @JsonNotNull
  open var list: UTSArray<DialImageItem>
) : UTSReactiveObject() {
  override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
    return DialImageCategoryReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip)
  }
}
