package uni.UNI2E48607

internal class GenPagesDeviceCupIndexRefreshDialCardImageRef(private val receiver: GenPagesDeviceCupIndex) : Function0<Unit> {
    override fun invoke() {
        receiver.gen_refreshDialCardImage_fn()
    }

    // References to the same method of the same page compare equal
    override fun equals(other: Any?): Boolean {
        return other is GenPagesDeviceCupIndexRefreshDialCardImageRef && other.receiver == receiver
    }

    /**
     * Hash mirrors equals by using only the receiver, so hashed collections find equal references.
     */
    override fun hashCode(): Int {
        return receiver.hashCode()
    }
}
