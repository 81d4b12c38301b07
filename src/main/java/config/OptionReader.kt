package config

import capture.OptionBundle
import impl.OptionListener

typealias ConfigOption = capture.Option

typealias Priority = capture.Priority

interface OptionStore : OptionBundle {
    fun addListener(s: OptionListener) = forEachOption(s)
}

class BundleStore(bundle: OptionBundle) : OptionStore, OptionBundle by bundle

interface OptionReader : capture.ConfigSource {
    val holder: OptionStore
    override fun getConfig(): OptionBundle = holder
    val keySet: Set<*>
    fun collectInto(c: ConfigOption): Any?
    fun hasElement(c: ConfigOption): Boolean
    fun transform(c: ConfigOption): Priority
    fun process(c: ConfigOption, fallback: Any?): Any?
    fun findAll(c: ConfigOption): Set<*>
    fun reduce(c: ConfigOption, g: Priority): Any?
    fun addListener(s: OptionListener)
}
