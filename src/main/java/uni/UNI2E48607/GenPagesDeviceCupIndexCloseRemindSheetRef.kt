package uni.UNI2E48607

/**
 * Wraps one page as a no-argument callback; the page reference is its only state.
 */
internal class GenPagesDeviceCupIndexCloseRemindSheetRef(private val receiver: GenPagesDeviceCupIndex) : Function0<Unit> {
    override fun invoke() {
        receiver.gen_closeRemindSheet_fn()
    }

    // References to the same method of the same page compare equal
    override fun equals(other: Any?): Boolean {
        return other is GenPagesDeviceCupIndexCloseRemindSheetRef && other.receiver == receiver
    }

    override fun hashCode(): Int {
        return receiver.hashCode()
    }
}
