package uni.UNI2E48607

internal class GenPagesDeviceCupIndexHandleBleDataRef(private val receiver: GenPagesDeviceCupIndex) : Function1<String, Unit> {
    /**
     * Passes the string through unchanged; this wrapper does no parsing or length check.
     */
    override fun invoke(hex: String) {
        receiver.gen_handleBleData_fn(hex)
    }

    // References to the same method of the same page compare equal
    override fun equals(other: Any?): Boolean {
        return other is GenPagesDeviceCupIndexHandleBleDataRef && other.receiver == receiver
    }

    override fun hashCode(): Int {
        return receiver.hashCode()
    }
}
