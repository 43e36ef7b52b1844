package uni.UNI2E48607

/**
 * Holds the page strongly for as long as this callback object stays reachable.
 */
internal class GenPagesDeviceCupIndexOpenSignatureSheetRef(private val receiver: GenPagesDeviceCupIndex) : Function0<Unit> {
    override fun invoke() {
        receiver.gen_openSignatureSheet_fn()
    }

    // References to the same method of the same page compare equal
    override fun equals(other: Any?): Boolean {
        return other is GenPagesDeviceCupIndexOpenSignatureSheetRef && other.receiver == receiver
    }

    override fun hashCode(): Int {
        return receiver.hashCode()
    }
}
