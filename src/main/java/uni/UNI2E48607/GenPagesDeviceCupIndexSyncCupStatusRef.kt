package uni.UNI2E48607

internal class GenPagesDeviceCupIndexSyncCupStatusRef(private val receiver: GenPagesDeviceCupIndex) : Function0<Unit> {
    /**
     * Exceptions thrown by the page method are not caught here and reach the caller.
     */
    override fun invoke() {
        receiver.gen_syncCupStatus_fn()
    }

    // References to the same method of the same page compare equal
    override fun equals(other: Any?): Boolean {
        return other is GenPagesDeviceCupIndexSyncCupStatusRef && other.receiver == receiver
    }

    override fun hashCode(): Int {
        return receiver.hashCode()
    }
}
