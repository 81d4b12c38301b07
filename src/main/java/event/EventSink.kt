/*
 * Marker interface with no members; implementers only declare the type.
 */
package event

interface EventSink
