/*
 * Static entry points that reach an option store through a ConfigSource. Each call fetches
 * set.getConfig() again and passes the option, priority or fallback through unchanged, returning
 * whatever that config returns. Nothing is cached between calls, so every result reflects the
 * config's current contents.
 */
package media

import capture.Option
import capture.ConfigSource
import capture.Priority

object ConfigDefaults {
    @JvmStatic fun getOptionPriority(set: ConfigSource, option: Option) = set.getConfig().getOptionPriority(option)
    @JvmStatic fun listOptions(set: ConfigSource) = set.getConfig().listOptions()
    @JvmStatic fun retrieveOption(set: ConfigSource, option: Option) = set.getConfig().retrieveOption(option)
    @JvmStatic fun retrieveOptionWithPriority(set: ConfigSource, option: Option, priority: Priority) =
        set.getConfig().retrieveOptionWithPriority(option, priority)
    @JvmStatic fun getPriorities(set: ConfigSource, option: Option) = set.getConfig().getPriorities(option)
    @JvmStatic fun containsOption(set: ConfigSource, option: Option) = set.getConfig().containsOption(option)
    /**
     * Calls the two-argument retrieveOption overload on the config with fallback as given; that
     * overload decides the result for an absent option.
     */
    @JvmStatic fun retrieveOptionOrDefault(set: ConfigSource, option: Option, fallback: Any?) = set.getConfig().retrieveOption(option, fallback)
    fun optionPriority(set: ConfigSource, option: Option) = getOptionPriority(set, option)
    fun priorities(set: ConfigSource, option: Option) = getPriorities(set, option)
    @JvmStatic fun forEachOption(set: ConfigSource, visitor: Relay) = set.getConfig().forEachOption(visitor)
}
