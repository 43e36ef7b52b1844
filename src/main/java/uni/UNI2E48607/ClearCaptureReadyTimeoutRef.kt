/*
 * Wraps the page as a no-argument function that calls gen_clearCaptureReadyTimeout_fn.
 */
package uni.UNI2E48607

internal class ClearCaptureReadyTimeoutRef(private val page: GenPagesCameraIndex) : Function0<Unit> {
    override fun invoke() {
        page.gen_clearCaptureReadyTimeout_fn()
    }
}
