package uni.UNI2E48607

internal class GenPagesDeviceCupIndexRefreshConnectTextRef(private val receiver: GenPagesDeviceCupIndex) : Function0<Unit> {
    override fun invoke() {
        receiver.gen_refreshConnectText_fn()
    }

    // References to the same method of the same page compare equal
    override fun equals(other: Any?): Boolean {
        return other is GenPagesDeviceCupIndexRefreshConnectTextRef && other.receiver == receiver
    }

    /**
     * Equal objects must hash equally; tying the hash to the receiver alone keeps that true.
     */
    override fun hashCode(): Int {
        return receiver.hashCode()
    }
}
