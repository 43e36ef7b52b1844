/*
 * Wraps the page as a function returning gen_getTcamera_fn's nullable VueComponent unchanged.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.VueComponent

internal class GetTcameraRef(private val page: GenPagesCameraIndex) : Function0<VueComponent?> {
    override fun invoke(): VueComponent? = page.gen_getTcamera_fn()
}
