package datastore

import app.compat.TaggedHolder
import java.io.File
import java.util.concurrent.Executor

/** The store's file and the executor on which its updates are delivered. */
class StoreFile(val file: File, val executor: Executor)

/** A file-backed data store: its file and its cached state (a TaggedHolder(22) over a StateCell). */
class StoreComponent(val source: StoreFile) {
    val cache = TaggedHolder(22)
}
