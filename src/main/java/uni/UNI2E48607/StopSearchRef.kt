/*
 * Exposes the page's search stop as a no-argument function value.
 */
package uni.UNI2E48607

internal class StopSearchRef(private val page: GenPagesDeviceSearch) : Function0<Unit> {
    override fun invoke(): Unit {
        return page.gen_stopSearch_fn()
    }
}
