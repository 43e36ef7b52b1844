package uni.UNI2E48607

internal class GenPagesDeviceCupIndexCloseSignatureSheetRef(private val receiver: GenPagesDeviceCupIndex) : Function0<Unit> {
    override fun invoke() {
        receiver.gen_closeSignatureSheet_fn()
    }

    // References to the same method of the same page compare equal
    override fun equals(other: Any?): Boolean {
        return other is GenPagesDeviceCupIndexCloseSignatureSheetRef && other.receiver == receiver
    }

    /**
     * Derived from the receiver alone because equals compares nothing else; keep both in step when
     * changing either.
     */
    override fun hashCode(): Int {
        return receiver.hashCode()
    }
}
