/*
 * Looks up quirks by class in its list, or acts as a Function that delegates to the one it holds.
 */
package quirk

import java.util.function.Function

/** Kind 0: the quirk set, arg the List of quirks. Kind 7: applies arg, a Function. */
class QuirkSettings(val kind: Int, private val arg: Any?) : Function<Any?, Any?> {
    /**
     * Returns the first list element that is an instance of quirkClass, so subclasses match too,
     * or null if none does.
     */
    fun get(quirkClass: Class<*>) = (arg as List<*>).firstOrNull { quirkClass.isInstance(it) }
    fun find(quirkClass: Class<*>) = get(quirkClass)
    fun contains(quirkClass: Class<*>) = get(quirkClass) != null

    @Suppress("UNCHECKED_CAST")
    override fun apply(input: Any?) = (arg as Function<Any?, Any?>).apply(input)
}
