/*
 * Wraps the page as a no-argument function that calls gen_openTcamera_fn.
 */
package uni.UNI2E48607

internal class OpenTcameraRef(private val page: GenPagesCameraIndex) : Function0<Unit> {
    override fun invoke() {
        page.gen_openTcamera_fn()
    }
}
