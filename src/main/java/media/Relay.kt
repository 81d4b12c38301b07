package media

import capture.ImageAvailableListener
import capture.ImageSource
import capture.MutableOptions
import capture.Option
import capture.OptionBundle

class Relay(val kind: Int, val a: Any?, val b: Any?) {
    fun onImageAvailable() = (b as ImageAvailableListener).onImageAvailable(a as ImageSource)

    fun onOption(option: Option): Boolean {
        val source = a as OptionBundle
        for (priority in source.getPriorities(option)) {
            (b as MutableOptions).insertOption(option, priority, source.retrieveOptionWithPriority(option, priority))
        }
        return true
    }
}
