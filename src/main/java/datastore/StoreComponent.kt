/*
 * Pairs a backing file with its executor; the component holds that source and a cache holder.
 */
package datastore

import app.compat.TaggedHolder
import java.io.File
import java.util.concurrent.Executor

class StoreFile(val file: File, val executor: Executor)

class StoreComponent(val source: StoreFile) {
    val cache = TaggedHolder(22)
}
