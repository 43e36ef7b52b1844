/*
 * Wraps the page as a function passing each delay to gen_scheduleTakePhoto_fn.
 */
package uni.UNI2E48607

internal class ScheduleTakePhotoRef(private val page: GenPagesCameraIndex) : Function1<Number, Unit> {
    override fun invoke(delay: Number) {
        page.gen_scheduleTakePhoto_fn(delay)
    }
}
