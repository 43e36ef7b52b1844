/*
 * Wraps the page as a function passing each event to gen_onCameraStop_fn.
 */
package uni.UNI2E48607

internal class OnCameraStopRef(private val page: GenPagesCameraIndex) : Function1<Any, Unit> {
    override fun invoke(event: Any) {
        page.gen_onCameraStop_fn(event)
    }
}
