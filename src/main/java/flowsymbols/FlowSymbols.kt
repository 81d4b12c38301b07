package flowsymbols

object FlowSymbols {
    @JvmField val NULL = Any()
}
