/*
 * Wraps the page as a no-argument function that calls gen_startCameraSession_fn.
 */
package uni.UNI2E48607

internal class StartCameraSessionRef(private val page: GenPagesCameraIndex) : Function0<Unit> {
    override fun invoke() {
        page.gen_startCameraSession_fn()
    }
}
