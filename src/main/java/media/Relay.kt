package media

import capture.ImageAvailableListener
import capture.ImageSource
import capture.MutableOptions
import capture.Option
import capture.OptionBundle

/** Kind 3 tells [b] (ImageAvailableListener) that [a] (ImageSource) has an image; as a visitor it copies each option of [a] into [b]. */
class Relay(@JvmField val kind: Int, @JvmField val a: Any?, @JvmField val b: Any?) {
    fun onImageAvailable() {
        (b as ImageAvailableListener).onImageAvailable(a as ImageSource)
    }

    fun onOption(option: Option): Boolean {
        val source = a as OptionBundle
        for (priority in source.getPriorities(option)) {
            (b as MutableOptions).insertOption(option, priority, source.retrieveOptionWithPriority(option, priority))
        }
        return true
    }
}
