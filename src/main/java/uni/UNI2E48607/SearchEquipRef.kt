/*
 * Exposes the page's gen_searchEquip_fn as a no-argument function value.
 */
package uni.UNI2E48607

internal class SearchEquipRef(private val page: GenPagesDeviceSearch) : Function0<Unit> {
    override fun invoke(): Unit {
        return page.gen_searchEquip_fn()
    }
}
