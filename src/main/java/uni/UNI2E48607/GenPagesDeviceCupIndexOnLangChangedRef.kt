package uni.UNI2E48607

internal class GenPagesDeviceCupIndexOnLangChangedRef(private val receiver: GenPagesDeviceCupIndex) : Function1<Number, Unit> {
    /**
     * Forwards the Number as given, with no range check or conversion in this wrapper.
     */
    override fun invoke(index: Number) {
        receiver.gen_onLangChanged_fn(index)
    }

    // References to the same method of the same page compare equal
    override fun equals(other: Any?): Boolean {
        return other is GenPagesDeviceCupIndexOnLangChangedRef && other.receiver == receiver
    }

    override fun hashCode(): Int {
        return receiver.hashCode()
    }
}
