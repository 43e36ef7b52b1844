/*
 * Exposes the page's search start as a no-argument function value.
 */
package uni.UNI2E48607

internal class StartSearchRef(private val page: GenPagesDeviceSearch) : Function0<Unit> {
    override fun invoke(): Unit {
        return page.gen_startSearch_fn()
    }
}
