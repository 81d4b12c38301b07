/*
 * Carries an integer tag and reports wall-clock time in milliseconds.
 */
package clock

class TaggedClock(val tag: Int) {
    fun getTime() = System.currentTimeMillis()
}
