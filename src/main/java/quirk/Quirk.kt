/*
 * Marker interface with no members, found by type in a quirk list.
 */
package quirk

interface Quirk
