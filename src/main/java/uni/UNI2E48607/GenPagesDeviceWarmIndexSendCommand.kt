package uni.UNI2E48607

internal class GenPagesDeviceWarmIndexSendCommand (
        private val receiver: GenPagesDeviceWarmIndex,
) : Function2<String, String, Unit> {
    /**
     * Argument order matters: hex frame first, then label, both forwarded unchanged.
     */
    override fun invoke(hex: String, label: String) {
        return this.receiver.gen_sendCommand_fn(hex, label)
    }
}
