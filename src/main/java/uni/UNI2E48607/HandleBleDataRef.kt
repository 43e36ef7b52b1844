/*
 * Wraps the page as a function passing each string to gen_handleBleData_fn.
 */
package uni.UNI2E48607

internal class HandleBleDataRef(private val page: GenPagesCameraIndex) : Function1<String, Unit> {
    override fun invoke(data: String) {
        page.gen_handleBleData_fn(data)
    }
}
