package uni.UNI2E48607

internal class GenPagesDeviceCupIndexGoDialRef(private val receiver: GenPagesDeviceCupIndex) : Function0<Unit> {
    override fun invoke() {
        receiver.gen_goDial_fn()
    }

    // References to the same method of the same page compare equal
    override fun equals(other: Any?): Boolean {
        return other is GenPagesDeviceCupIndexGoDialRef && other.receiver == receiver
    }

    /**
     * Equal references share the receiver and so the hash, as the equals contract requires.
     */
    override fun hashCode(): Int {
        return receiver.hashCode()
    }
}
