package uni.UNI2E48607

internal class GenPagesDeviceCupIndexStopCupPollingRef(private val receiver: GenPagesDeviceCupIndex) : Function0<Unit> {
    override fun invoke() {
        receiver.gen_stopCupPolling_fn()
    }

    // References to the same method of the same page compare equal
    override fun equals(other: Any?): Boolean {
        return other is GenPagesDeviceCupIndexStopCupPollingRef && other.receiver == receiver
    }

    /**
     * Shares its hash with sibling references on the same page; equals separates them by class.
     */
    override fun hashCode(): Int {
        return receiver.hashCode()
    }
}
