/*
 * Wraps the page as a no-argument function that calls gen_exitCamera_fn.
 */
package uni.UNI2E48607

internal class ExitCameraRef(private val page: GenPagesCameraIndex) : Function0<Unit> {
    override fun invoke() {
        page.gen_exitCamera_fn()
    }
}
