package uni.UNI2E48607

/**
 * Binds one page to gen_openMoreSheet_fn; a wrapper made later for that page equals an earlier
 * one.
 */
internal class GenPagesDeviceCupIndexOpenMoreSheetRef(private val receiver: GenPagesDeviceCupIndex) : Function0<Unit> {
    override fun invoke() {
        receiver.gen_openMoreSheet_fn()
    }

    // References to the same method of the same page compare equal
    override fun equals(other: Any?): Boolean {
        return other is GenPagesDeviceCupIndexOpenMoreSheetRef && other.receiver == receiver
    }

    override fun hashCode(): Int {
        return receiver.hashCode()
    }
}
