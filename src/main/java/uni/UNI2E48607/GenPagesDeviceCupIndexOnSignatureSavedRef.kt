package uni.UNI2E48607

internal class GenPagesDeviceCupIndexOnSignatureSavedRef(private val receiver: GenPagesDeviceCupIndex) : Function1<String, Unit> {
    /**
     * Forwards the string as is; this wrapper does no empty or format check before calling the
     * page.
     */
    override fun invoke(text: String) {
        receiver.gen_onSignatureSaved_fn(text)
    }

    // References to the same method of the same page compare equal
    override fun equals(other: Any?): Boolean {
        return other is GenPagesDeviceCupIndexOnSignatureSavedRef && other.receiver == receiver
    }

    override fun hashCode(): Int {
        return receiver.hashCode()
    }
}
