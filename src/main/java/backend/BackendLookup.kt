/*
 * Declares BackendLookup as an interface with no members.
 */
package backend

interface BackendLookup
