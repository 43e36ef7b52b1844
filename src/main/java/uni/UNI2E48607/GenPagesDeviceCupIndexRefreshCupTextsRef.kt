package uni.UNI2E48607

/**
 * Keeps no state besides the page, so each invoke just repeats the same page call.
 */
internal class GenPagesDeviceCupIndexRefreshCupTextsRef(private val receiver: GenPagesDeviceCupIndex) : Function0<Unit> {
    override fun invoke() {
        receiver.gen_refreshCupTexts_fn()
    }

    // References to the same method of the same page compare equal
    override fun equals(other: Any?): Boolean {
        return other is GenPagesDeviceCupIndexRefreshCupTextsRef && other.receiver == receiver
    }

    override fun hashCode(): Int {
        return receiver.hashCode()
    }
}
