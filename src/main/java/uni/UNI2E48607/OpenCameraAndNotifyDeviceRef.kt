/*
 * Wraps the page as a no-argument function that calls gen_openCameraAndNotifyDevice_fn.
 */
package uni.UNI2E48607

internal class OpenCameraAndNotifyDeviceRef(private val page: GenPagesCameraIndex) : Function0<Unit> {
    override fun invoke() {
        page.gen_openCameraAndNotifyDevice_fn()
    }
}
