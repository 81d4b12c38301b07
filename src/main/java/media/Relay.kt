/*
 * Bridges callbacks by casting its two stored values: first is the source and second the receiver.
 */
package media

import capture.ImageAvailableListener
import capture.ImageSource
import capture.MutableOptions
import capture.Option
import capture.OptionBundle

class Relay(val kind: Int, val first: Any?, val second: Any?) {
    fun onImageAvailable() = (second as ImageAvailableListener).onImageAvailable(first as ImageSource)

    /**
     * Copies each priority level of option from the OptionBundle in first into the MutableOptions
     * in second, so every value keeps its own priority. It always returns true.
     */
    fun onOption(option: Option): Boolean {
        val source = first as OptionBundle
        for (priority in source.getPriorities(option)) {
            (second as MutableOptions).insertOption(option, priority, source.retrieveOptionWithPriority(option, priority))
        }
        return true
    }
}
