/*
 * Single-method supplier of an untyped value; callers cast the result to the type they expect.
 */
package provider

interface ValueProvider {
    fun get(): Any?
}
