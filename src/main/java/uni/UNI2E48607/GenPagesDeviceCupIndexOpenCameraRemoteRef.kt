package uni.UNI2E48607

internal class GenPagesDeviceCupIndexOpenCameraRemoteRef(private val receiver: GenPagesDeviceCupIndex) : Function1<Boolean, Unit> {
    /**
     * The Boolean flag goes straight to the page method; this wrapper adds no default or check.
     */
    override fun invoke(fromBle: Boolean) {
        receiver.gen_openCameraRemote_fn(fromBle)
    }

    // References to the same method of the same page compare equal
    override fun equals(other: Any?): Boolean {
        return other is GenPagesDeviceCupIndexOpenCameraRemoteRef && other.receiver == receiver
    }

    override fun hashCode(): Int {
        return receiver.hashCode()
    }
}
