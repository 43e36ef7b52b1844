/*
 * Wraps the page as a no-argument function that calls gen_checkPermissionAndInit_fn.
 */
package uni.UNI2E48607

internal class CheckPermissionAndInitRef(private val page: GenPagesCameraIndex) : Function0<Unit> {
    override fun invoke() {
        page.gen_checkPermissionAndInit_fn()
    }
}
