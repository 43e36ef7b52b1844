/*
 * Turns a name into the page's title string through a function value.
 */
package uni.UNI2E48607

internal class GetDeviceTitleRef(private val page: GenPagesDeviceSearch) : Function1<String, String> {
    override fun invoke(name: String): String {
        return page.gen_getDeviceTitle_fn(name)
    }
}
