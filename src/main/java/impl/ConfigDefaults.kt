package impl

import config.ConfigOption
import config.OptionReader
import config.Priority

typealias OptionListener = media.Relay

object ConfigDefaults {
    fun retrieveOption(r: OptionReader, c: ConfigOption): Any? = r.holder.retrieveOption(c)

    fun containsOption(r: OptionReader, c: ConfigOption): Boolean = r.holder.containsOption(c)

    fun optionPriority(r: OptionReader, c: ConfigOption): Priority = r.holder.getOptionPriority(c)

    fun retrieveOptionOrDefault(r: OptionReader, c: ConfigOption, fallback: Any?): Any? = r.holder.retrieveOption(c, fallback)

    fun priorities(r: OptionReader, c: ConfigOption): Set<*> = r.holder.getPriorities(c)

    fun listOptions(r: OptionReader): Set<*> = r.holder.listOptions()

    fun retrieveOptionWithPriority(r: OptionReader, c: ConfigOption, p: Priority): Any? = r.holder.retrieveOptionWithPriority(c, p)
}
