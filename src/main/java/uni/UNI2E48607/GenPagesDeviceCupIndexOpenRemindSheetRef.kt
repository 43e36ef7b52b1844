package uni.UNI2E48607

internal class GenPagesDeviceCupIndexOpenRemindSheetRef(private val receiver: GenPagesDeviceCupIndex) : Function0<Unit> {
    override fun invoke() {
        receiver.gen_openRemindSheet_fn()
    }

    // References to the same method of the same page compare equal
    override fun equals(other: Any?): Boolean {
        return other is GenPagesDeviceCupIndexOpenRemindSheetRef && other.receiver == receiver
    }

    /**
     * A wrapper for another method of the same page hashes the same but never equals this.
     */
    override fun hashCode(): Int {
        return receiver.hashCode()
    }
}
