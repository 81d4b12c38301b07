package media

import capture.Option
import capture.OptionSet
import capture.Priority

object ConfigDefaults {
    @JvmStatic fun getOptionPriority(set: OptionSet, option: Option) = set.getConfig().getOptionPriority(option)
    @JvmStatic fun listOptions(set: OptionSet) = set.getConfig().listOptions()
    @JvmStatic fun retrieveOption(set: OptionSet, option: Option) = set.getConfig().retrieveOption(option)
    @JvmStatic fun retrieveOptionWithPriority(set: OptionSet, option: Option, priority: Priority) =
        set.getConfig().retrieveOptionWithPriority(option, priority)
    @JvmStatic fun getPriorities(set: OptionSet, option: Option) = set.getConfig().getPriorities(option)
    @JvmStatic fun containsOption(set: OptionSet, option: Option) = set.getConfig().containsOption(option)
    @JvmStatic fun retrieveOptionOrDefault(set: OptionSet, option: Option, fallback: Any?) = set.getConfig().retrieveOption(option, fallback)
    @JvmStatic fun forEachOption(set: OptionSet, visitor: Relay) = set.getConfig().forEachOption(visitor)
}
