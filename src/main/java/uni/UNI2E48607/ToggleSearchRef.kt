/*
 * Exposes the page's search toggle as a no-argument function value.
 */
package uni.UNI2E48607

internal class ToggleSearchRef(private val page: GenPagesDeviceSearch) : Function0<Unit> {
    override fun invoke(): Unit {
        return page.gen_toggleSearch_fn()
    }
}
