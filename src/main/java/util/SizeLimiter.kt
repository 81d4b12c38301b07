/*
 * Function that returns null for every input and exposes kind as stored.
 */
package util

import java.util.function.Function

class SizeLimiter(val kind: Int) : Function<Any?, Any?> {
    override fun apply(input: Any?): Any? = null
}
