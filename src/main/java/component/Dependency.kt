package component

/** The object a ResultHolder delegates to. */
interface Dependency
