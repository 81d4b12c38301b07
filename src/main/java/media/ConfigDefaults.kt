package media

import capture.Option
import capture.OptionSet
import capture.Priority

/** OptionSet's queries, each answered by the set's config bundle. */
object ConfigDefaults {
    @JvmStatic fun getOptionPriority(set: OptionSet, option: Option): Priority = set.getConfig().getOptionPriority(option)

    @JvmStatic fun listOptions(set: OptionSet): Set<Option> = set.getConfig().listOptions()

    @JvmStatic fun retrieveOption(set: OptionSet, option: Option): Any? = set.getConfig().retrieveOption(option)

    @JvmStatic fun retrieveOptionWithPriority(set: OptionSet, option: Option, priority: Priority): Any? =
        set.getConfig().retrieveOptionWithPriority(option, priority)

    @JvmStatic fun getPriorities(set: OptionSet, option: Option): Set<Priority> = set.getConfig().getPriorities(option)

    @JvmStatic fun containsOption(set: OptionSet, option: Option): Boolean = set.getConfig().containsOption(option)

    @JvmStatic fun retrieveOptionOrDefault(set: OptionSet, option: Option, fallback: Any?): Any? =
        set.getConfig().retrieveOption(option, fallback)

    @JvmStatic fun forEachOption(set: OptionSet, visitor: Relay) = set.getConfig().forEachOption(visitor)
}
