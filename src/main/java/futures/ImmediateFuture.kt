/*
 * A task already completed with its value when created.
 */
package futures

class ImmediateFuture(value: Any?) : SettableTask() {
    init {
        set(value)
    }

    companion object {
        @JvmField val NULL_RESULT = ImmediateFuture(null)
    }
}
