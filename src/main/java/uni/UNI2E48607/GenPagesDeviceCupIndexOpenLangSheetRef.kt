package uni.UNI2E48607

internal class GenPagesDeviceCupIndexOpenLangSheetRef(private val receiver: GenPagesDeviceCupIndex) : Function0<Unit> {
    override fun invoke() {
        receiver.gen_openLangSheet_fn()
    }

    // References to the same method of the same page compare equal
    override fun equals(other: Any?): Boolean {
        return other is GenPagesDeviceCupIndexOpenLangSheetRef && other.receiver == receiver
    }

    /**
     * Uses the receiver's hash because equals looks at nothing but the class and the receiver.
     */
    override fun hashCode(): Int {
        return receiver.hashCode()
    }
}
