/*
 * Operation that receives a client and a completion object, both untyped.
 */
package shared

interface ClientCall {
    fun accept(client: Any?, completion: Any?)
}
