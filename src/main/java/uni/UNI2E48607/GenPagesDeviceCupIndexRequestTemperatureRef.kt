package uni.UNI2E48607

internal class GenPagesDeviceCupIndexRequestTemperatureRef(private val receiver: GenPagesDeviceCupIndex) : Function0<Unit> {
    override fun invoke() {
        receiver.gen_requestTemperature_fn()
    }

    // References to the same method of the same page compare equal
    override fun equals(other: Any?): Boolean {
        return other is GenPagesDeviceCupIndexRequestTemperatureRef && other.receiver == receiver
    }

    /**
     * Receiver-only hash keeps this consistent with equals, which ignores everything except class
     * and receiver.
     */
    override fun hashCode(): Int {
        return receiver.hashCode()
    }
}
