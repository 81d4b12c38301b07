package impl

import config.ConfigOption
import config.OptionReader
import config.Priority

typealias OptionListener = media.Relay

object ConfigDefaults {
    fun retrieveOption(r: OptionReader, c: ConfigOption) = r.holder.retrieveOption(c)
    fun containsOption(r: OptionReader, c: ConfigOption) = r.holder.containsOption(c)
    fun optionPriority(r: OptionReader, c: ConfigOption) = r.holder.getOptionPriority(c)
    fun retrieveOptionOrDefault(r: OptionReader, c: ConfigOption, fallback: Any?) = r.holder.retrieveOption(c, fallback)
    fun priorities(r: OptionReader, c: ConfigOption) = r.holder.getPriorities(c)
    fun listOptions(r: OptionReader) = r.holder.listOptions()
    fun retrieveOptionWithPriority(r: OptionReader, c: ConfigOption, p: Priority) = r.holder.retrieveOptionWithPriority(c, p)
}
