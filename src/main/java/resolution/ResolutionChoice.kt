/*
 * Describes a resolution preference; PREFERRED is 4:3 with fallback set.
 */
package resolution

class AspectRatioChoice(val ratio: Float, val fallback: Boolean) {
    companion object {
        val PREFERRED = AspectRatioChoice(4f / 3f, true)
    }
}

/** A null strategy or filter means the default. */
class ResolutionChoice(val aspect: AspectRatioChoice, val strategy: Any?, val filter: Any?)
