package uni.UNI2E48607

/**
 * Callback form of gen_goMore_fn, holding only the page it forwards to.
 */
internal class GenPagesDeviceCupIndexGoMoreRef(private val receiver: GenPagesDeviceCupIndex) : Function0<Unit> {
    override fun invoke() {
        receiver.gen_goMore_fn()
    }

    // References to the same method of the same page compare equal
    override fun equals(other: Any?): Boolean {
        return other is GenPagesDeviceCupIndexGoMoreRef && other.receiver == receiver
    }

    override fun hashCode(): Int {
        return receiver.hashCode()
    }
}
