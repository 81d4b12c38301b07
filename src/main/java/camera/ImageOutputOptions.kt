/*
 * Defines option keys and settings wrappers over StoredOptions. A validator checks each stored
 * value against its option's declared class, and for analysis settings it also requires the
 * backpressure strategy to be 0 or 1.
 */
package camera

import capture.Option
import capture.StoredOptions
import resolution.ResolutionChoice

object ImageOutputOptions {
    val RESOLUTION_OPTION = Option("imageOutput.resolutionChoice", ResolutionChoice::class.java)
}

open class UseCaseSettings(val options: StoredOptions)

class PreviewSettings(options: StoredOptions) : UseCaseSettings(options)

class AnalysisSettings(options: StoredOptions) : UseCaseSettings(options) {
    /** 0 keeps only the latest waiting frame, 1 keeps them all. */
    val backpressure get() = options.retrieveOption(BACKPRESSURE_OPTION, 0) as Int

    companion object {
        val BACKPRESSURE_OPTION = Option("imageAnalysis.backpressureStrategy", Int::class.java)
    }
}

object ConfigValidator {
    fun validate(settings: UseCaseSettings) {
        for (option in settings.options.listOptions()) {
            val value = settings.options.retrieveOption(option)
            // javaObjectType maps a primitive class such as int to its boxed form, so an Int value
            // passes an Int::class.java option. A null value, or an option without a class, always
            // passes.
            require(value == null || option.valueClass?.kotlin?.javaObjectType?.isInstance(value) != false) {
                "Option ${option.id} does not take $value"
            }
        }
        if (settings is AnalysisSettings) require(settings.backpressure in 0..1) { "Unknown strategy ${settings.backpressure}" }
    }
}
