/*
 * Throws IllegalStateException carrying message when condition is false.
 */
package shared

object Checks {
    @JvmStatic
    fun checkState(message: String, condition: Boolean) = check(condition) { message }
}
