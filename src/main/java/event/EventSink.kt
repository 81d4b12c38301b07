package event

/** Target of TaggedAdapter kind 9, registered with the measurement client through EventListener(1, adapter). */
interface EventSink
