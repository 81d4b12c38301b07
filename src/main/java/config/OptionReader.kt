/*
 * Aliases the capture option types and declares option reads. OptionStore turns adding a listener
 * into a walk over every option. BundleStore gives any bundle that view by delegation.
 * OptionReader reports its holder as its config.
 */
package config

import capture.OptionBundle
import impl.OptionListener

typealias ConfigOption = capture.Option

typealias Priority = capture.Priority

interface OptionStore : OptionBundle {
    fun addListener(listener: OptionListener) = forEachOption(listener)
}

class BundleStore(bundle: OptionBundle) : OptionStore, OptionBundle by bundle

interface OptionReader : capture.ConfigSource {
    val holder: OptionStore
    override fun getConfig(): OptionBundle = holder
    val options: Set<*>
    fun retrieveOption(option: ConfigOption): Any?
    fun containsOption(option: ConfigOption): Boolean
    fun getOptionPriority(option: ConfigOption): Priority
    fun retrieveOptionOrDefault(option: ConfigOption, fallback: Any?): Any?
    fun getPriorities(option: ConfigOption): Set<*>
    fun retrieveOptionWithPriority(option: ConfigOption, priority: Priority): Any?
    fun addListener(listener: OptionListener)
}
