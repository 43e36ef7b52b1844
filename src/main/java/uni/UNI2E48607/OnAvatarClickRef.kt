/*
 * Exposes the page's avatar-click handler as a no-argument function value.
 */
package uni.UNI2E48607

internal class OnAvatarClickRef(private val page: GenPagesDeviceSearch) : Function0<Unit> {
    override fun invoke(): Unit {
        return page.gen_onAvatarClick_fn()
    }
}
