package uni.UNI2E48607

/**
 * The type string reaches gen_onEmptyClick_fn exactly as received.
 */
internal class OnEmptyClickRef(private val page: GenPagesDeviceSearch) : Function1<String, Unit> {
    override fun invoke(type: String): Unit {
        return page.gen_onEmptyClick_fn(type)
    }
}
