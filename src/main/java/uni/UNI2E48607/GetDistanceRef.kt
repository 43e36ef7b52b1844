package uni.UNI2E48607

/**
 * The signal strength (RSSI) may be any Number subtype; the page turns it into a distance text.
 */
internal class GetDistanceRef(private val page: GenPagesDeviceSearch) : Function1<Number, String> {
    override fun invoke(rssi: Number): String {
        return page.gen_getDistance_fn(rssi)
    }
}
