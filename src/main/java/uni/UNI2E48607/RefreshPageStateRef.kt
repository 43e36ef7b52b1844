/*
 * Exposes the page's state refresh as a no-argument function value.
 */
package uni.UNI2E48607

internal class RefreshPageStateRef(private val page: GenPagesDeviceSearch) : Function0<Unit> {
    override fun invoke(): Unit {
        return page.gen_refreshPageState_fn()
    }
}
