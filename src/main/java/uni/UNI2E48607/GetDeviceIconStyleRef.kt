/*
 * Returns the page's icon style for a name, typed only as Any.
 */
package uni.UNI2E48607

internal class GetDeviceIconStyleRef(private val page: GenPagesDeviceSearch) : Function1<String, Any> {
    override fun invoke(name: String): Any {
        return page.gen_getDeviceIconStyle_fn(name)
    }
}
