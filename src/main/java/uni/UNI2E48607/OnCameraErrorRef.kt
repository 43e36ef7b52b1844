/*
 * Wraps the page as a function passing each event to gen_onCameraError_fn.
 */
package uni.UNI2E48607

internal class OnCameraErrorRef(private val page: GenPagesCameraIndex) : Function1<Any, Unit> {
    override fun invoke(event: Any) {
        page.gen_onCameraError_fn(event)
    }
}
