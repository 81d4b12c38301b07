/*
 * Declares option keys, the priority levels and the read interfaces over option bundles. An Option
 * is identified by its id alone, so two keys with the same id but different value classes are
 * equal and share one stored entry.
 */
package capture

import media.Relay

/**
 * The value class may be null, which ConfigValidator accepts for any value.
 */
class Option(@JvmField val id: String, val valueClass: Class<*>?) {
    override fun equals(other: Any?) = other is Option && other.id == id

    override fun hashCode() = id.hashCode()
}

/** From the strongest to the weakest. */
enum class Priority { ALWAYS_OVERRIDE, HIGH_PRIORITY_REQUIRED, REQUIRED, OPTIONAL }

interface OptionBundle {
    fun containsOption(option: Option): Boolean
    fun retrieveOption(option: Option): Any?
    fun retrieveOption(option: Option, fallback: Any?): Any?
    fun retrieveOptionWithPriority(option: Option, priority: Priority): Any?
    fun getPriorities(option: Option): Set<Priority>
    fun getOptionPriority(option: Option): Priority
    fun listOptions(): Set<Option>
    fun forEachOption(visitor: Relay)
}

/** What the ConfigDefaults helpers read options from. */
interface ConfigSource {
    fun getConfig(): OptionBundle
}

interface OptionSet : ConfigSource {
    fun getOption(option: Option): Any?
    fun getOptionOrDefault(option: Option, fallback: Any?): Any?
    fun hasOption(option: Option): Boolean
    fun resolve(option: Option, priority: Priority): Any?
    fun getPriorities(option: Option): Set<*>
    fun getOptionPriority(option: Option): Priority
    fun getAllOptions(): Set<*>
    fun setListener(relay: Relay)

    companion object {
        // The reserved key accepts any object type.
        @JvmField val RESERVED_OPTION = Option("capture.reserved", Any::class.java)
    }
}

interface ConfigHolder : OptionSet

class Guarded(@JvmField val lock: Any)
