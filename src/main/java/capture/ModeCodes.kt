package capture

object ModeCodes {
    @JvmStatic
    fun values(count: Int): IntArray = IntArray(count) { it + 1 }
}
