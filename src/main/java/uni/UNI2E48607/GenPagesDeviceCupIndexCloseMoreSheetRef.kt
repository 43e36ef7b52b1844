package uni.UNI2E48607

internal class GenPagesDeviceCupIndexCloseMoreSheetRef(private val receiver: GenPagesDeviceCupIndex) : Function0<Unit> {
    override fun invoke() {
        receiver.gen_closeMoreSheet_fn()
    }

    // References to the same method of the same page compare equal
    override fun equals(other: Any?): Boolean {
        return other is GenPagesDeviceCupIndexCloseMoreSheetRef && other.receiver == receiver
    }

    /**
     * Same hash as other references on this page; equals still tells them apart by class.
     */
    override fun hashCode(): Int {
        return receiver.hashCode()
    }
}
