/*
 * Exposes the page's login jump as a no-argument function value.
 */
package uni.UNI2E48607

internal class JumpLoginRef(private val page: GenPagesDeviceSearch) : Function0<Unit> {
    override fun invoke(): Unit {
        return page.gen_jumpLogin_fn()
    }
}
