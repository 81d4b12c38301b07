/*
 * Stores values per option in a tree map sorted by option id, each option holding an EnumMap from
 * priority to value. Plain reads use the option's first priority key. Because EnumMap iterates in
 * declaration order, that key is the strongest priority stored. from returns an exact
 * StoredOptions unchanged and otherwise copies every option through a Relay. MutableOptions adds
 * insertion.
 */
package capture

import media.Relay
import java.util.EnumMap
import java.util.TreeMap

open class StoredOptions protected constructor(
    protected val options: TreeMap<Option, EnumMap<Priority, Any?>>
) : OptionBundle {
    override fun containsOption(option: Option) = options.containsKey(option)

    override fun retrieveOption(option: Option) = retrieveOptionWithPriority(option, getOptionPriority(option))

    override fun retrieveOption(option: Option, fallback: Any?) = if (containsOption(option)) retrieveOption(option) else fallback

    override fun retrieveOptionWithPriority(option: Option, priority: Priority): Any? {
        val values = options[option]
        // A null stored at a priority is returned as null; only a missing option or priority
        // throws.
        require(values != null && values.containsKey(priority)) { "Option does not exist: $option at $priority" }
        return values[priority]
    }

    override fun getPriorities(option: Option) = options[option]?.keys?.toSet() ?: emptySet()

    override fun getOptionPriority(option: Option) = options[option]?.keys?.first() ?: throw IllegalArgumentException("Option does not exist: $option")

    override fun listOptions() = options.keys.toSet()

    override fun forEachOption(visitor: Relay) {
        for (option in options.keys.toList()) {
            // A false return from the visitor ends the walk early.
            if (!visitor.onOption(option)) return
        }
    }

    companion object {
        internal fun newMap() = TreeMap<Option, EnumMap<Priority, Any?>>(compareBy { it.id })

        @JvmField val EMPTY = StoredOptions(newMap())

        fun from(bundle: OptionBundle): StoredOptions {
            // The exact class is compared rather than using instanceof, so a MutableOptions is
            // copied instead of shared.
            if (bundle.javaClass == StoredOptions::class.java) return bundle as StoredOptions
            val copy = MutableOptions()
            bundle.forEachOption(Relay(0, bundle, copy))
            return StoredOptions(copy.options)
        }
    }
}

class MutableOptions : StoredOptions(StoredOptions.newMap()) {
    fun insertOption(option: Option, value: Any?) = insertOption(option, Priority.OPTIONAL, value)

    fun insertOption(option: Option, priority: Priority, value: Any?) {
        // Inserting again at the same priority replaces the earlier value.
        options.getOrPut(option) { EnumMap(Priority::class.java) }[priority] = value
    }
}
