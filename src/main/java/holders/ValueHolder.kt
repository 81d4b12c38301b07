/*
 * Mutable box for one value of any type, null included.
 */
package holders

class ValueHolder(var value: Any?)
