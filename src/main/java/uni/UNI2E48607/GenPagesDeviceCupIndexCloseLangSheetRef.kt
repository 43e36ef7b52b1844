package uni.UNI2E48607

/**
 * Hash only the receiver, matching equals, so equal references always produce equal hash codes.
 */
internal class GenPagesDeviceCupIndexCloseLangSheetRef(private val receiver: GenPagesDeviceCupIndex) : Function0<Unit> {
    override fun invoke() {
        receiver.gen_closeLangSheet_fn()
    }

    // References to the same method of the same page compare equal
    override fun equals(other: Any?): Boolean {
        return other is GenPagesDeviceCupIndexCloseLangSheetRef && other.receiver == receiver
    }

    override fun hashCode(): Int {
        return receiver.hashCode()
    }
}
