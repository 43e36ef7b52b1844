/*
 * Wraps the page as a no-argument function that calls gen_handleTakePhoto_fn.
 */
package uni.UNI2E48607

internal class HandleTakePhotoRef(private val page: GenPagesCameraIndex) : Function0<Unit> {
    override fun invoke() {
        page.gen_handleTakePhoto_fn()
    }
}
