package resolution

/** An aspect-ratio preference; PREFERRED is 4:3, falling back to other ratios. */
class AspectRatioChoice(@JvmField val ratio: Float, @JvmField val fallback: Boolean) {
    companion object {
        @JvmField
        val PREFERRED = AspectRatioChoice(4f / 3f, true)
    }
}

/** The resolution preference of a use case; a null strategy or filter means the default. */
class ResolutionChoice(@JvmField val aspect: AspectRatioChoice, @JvmField val strategy: Any?, @JvmField val filter: Any?)
