/*
 * Declares Dependency as an interface with no members.
 */
package component

interface Dependency
