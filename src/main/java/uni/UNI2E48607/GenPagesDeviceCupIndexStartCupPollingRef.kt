package uni.UNI2E48607

/**
 * Keeps no state besides the page reference; every invoke makes the same single call on it.
 */
internal class GenPagesDeviceCupIndexStartCupPollingRef(private val receiver: GenPagesDeviceCupIndex) : Function0<Unit> {
    override fun invoke() {
        receiver.gen_startCupPolling_fn()
    }

    // References to the same method of the same page compare equal
    override fun equals(other: Any?): Boolean {
        return other is GenPagesDeviceCupIndexStartCupPollingRef && other.receiver == receiver
    }

    override fun hashCode(): Int {
        return receiver.hashCode()
    }
}
