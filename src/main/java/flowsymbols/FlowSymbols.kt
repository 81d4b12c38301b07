/*
 * A unique sentinel object that StateCell maps to null.
 */
package flowsymbols

object FlowSymbols {
    val NULL = Any()
}
