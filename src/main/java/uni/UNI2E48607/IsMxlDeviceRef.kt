/*
 * Passes a name to the page's check and returns its Boolean result.
 */
package uni.UNI2E48607

internal class IsMxlDeviceRef(private val page: GenPagesDeviceSearch) : Function1<String, Boolean> {
    override fun invoke(name: String): Boolean {
        return page.gen_isMxlDevice_fn(name)
    }
}
