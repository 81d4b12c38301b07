/*
 * values(3) gives [1, 2, 3], so codes start at one, not zero.
 */
package capture

object ModeCodes {
    @JvmStatic
    fun values(count: Int) = IntArray(count) { it + 1 }
}
