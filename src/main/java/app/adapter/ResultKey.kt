package app.adapter

/** The key under which TaggedAdapter(Set) stores a holder's delegate. */
class ResultKey
