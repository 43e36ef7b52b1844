package uni.UNI2E48607

/**
 * The name string reaches gen_onEmptyClick_fn exactly as received.
 */
internal class OnEmptyClickRef(private val page: GenPagesDeviceSearch) : Function1<String, Unit> {
    override fun invoke(name: String): Unit {
        return page.gen_onEmptyClick_fn(name)
    }
}
