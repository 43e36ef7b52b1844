/*
 * Exposes the page's my-device navigation as a no-argument function value.
 */
package uni.UNI2E48607

internal class GoMyDeviceRef(private val page: GenPagesDeviceSearch) : Function0<Unit> {
    override fun invoke(): Unit {
        return page.gen_goMyDevice_fn()
    }
}
