package uni.UNI2E48607

internal class GenPagesDeviceCupIndexHasBleConnectionRef(private val receiver: GenPagesDeviceCupIndex) : Function0<Boolean> {
    /**
     * Returns the page's answer directly, so each call asks the page again rather than reusing a
     * result.
     */
    override fun invoke(): Boolean {
        return receiver.gen_hasBleConnection_fn()
    }

    // References to the same method of the same page compare equal
    override fun equals(other: Any?): Boolean {
        return other is GenPagesDeviceCupIndexHasBleConnectionRef && other.receiver == receiver
    }

    override fun hashCode(): Int {
        return receiver.hashCode()
    }
}
