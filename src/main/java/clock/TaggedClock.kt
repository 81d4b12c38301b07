package clock

/** Tag 27: the wall clock that time-stamps uploads and retries. */
class TaggedClock(val tag: Int) {
    fun getTime(): Long = System.currentTimeMillis()
}
