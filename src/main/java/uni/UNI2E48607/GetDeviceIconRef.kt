/*
 * Turns a name into the page's icon string through a function value.
 */
package uni.UNI2E48607

internal class GetDeviceIconRef(private val page: GenPagesDeviceSearch) : Function1<String, String> {
    override fun invoke(name: String): String {
        return page.gen_getDeviceIcon_fn(name)
    }
}
