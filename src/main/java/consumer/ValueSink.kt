/*
 * Declares a single-method sink that accepts any nullable value.
 */
package consumer

fun interface ValueSink {
    fun accept(value: Any?)
}
