/*
 * Adapts the page's gen_anmoChange_fn into a Function1 that passes the Number through unchanged.
 */
package uni.UNI2E48607

internal class GenPagesDeviceWarmIndexAnmoChange (
        private val receiver: GenPagesDeviceWarmIndex,
) : Function1<Number, Unit> {
    override fun invoke(value: Number) {
        return this.receiver.gen_anmoChange_fn(value)
    }
}
