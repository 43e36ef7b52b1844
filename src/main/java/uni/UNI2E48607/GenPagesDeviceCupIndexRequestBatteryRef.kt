package uni.UNI2E48607

internal class GenPagesDeviceCupIndexRequestBatteryRef(private val receiver: GenPagesDeviceCupIndex) : Function0<Unit> {
    /**
     * Any exception from the page method propagates to whoever invokes this callback.
     */
    override fun invoke() {
        receiver.gen_requestBattery_fn()
    }

    // References to the same method of the same page compare equal
    override fun equals(other: Any?): Boolean {
        return other is GenPagesDeviceCupIndexRequestBatteryRef && other.receiver == receiver
    }

    override fun hashCode(): Int {
        return receiver.hashCode()
    }
}
