package uni.UNI2E48607

import io.dcloud.uts.UTSArray

internal class GenPagesDeviceCupIndexOnRemindSavedRef(private val receiver: GenPagesDeviceCupIndex) : Function1<UTSArray<CupRemindSlot>, Unit> {
    /**
     * Passes the array it receives straight through; this wrapper makes no copy and checks no
     * contents.
     */
    override fun invoke(slots: UTSArray<CupRemindSlot>) {
        receiver.gen_onRemindSaved_fn(slots)
    }

    // References to the same method of the same page compare equal
    override fun equals(other: Any?): Boolean {
        return other is GenPagesDeviceCupIndexOnRemindSavedRef && other.receiver == receiver
    }

    override fun hashCode(): Int {
        return receiver.hashCode()
    }
}
