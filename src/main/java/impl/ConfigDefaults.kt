/*
 * Aliases that expose two media types under names in this package.
 */
package impl

typealias OptionListener = media.Relay

typealias ConfigDefaults = media.ConfigDefaults
