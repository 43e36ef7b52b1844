package uni.UNI2E48607

/**
 * The distance may be any Number subtype; formatting happens in the page.
 */
internal class GetDistanceRef(private val page: GenPagesDeviceSearch) : Function1<Number, String> {
    override fun invoke(distance: Number): String {
        return page.gen_getDistance_fn(distance)
    }
}
