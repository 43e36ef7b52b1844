package uni.UNI2E48607

internal class GenPagesDeviceWarmIndexSendCommand (
        private val receiver: GenPagesDeviceWarmIndex,
) : Function2<String, String, Unit> {
    /**
     * Argument order matters: field first, then value, both forwarded unchanged.
     */
    override fun invoke(field: String, value: String) {
        return this.receiver.gen_sendCommand_fn(field, value)
    }
}
