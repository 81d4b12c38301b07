/*
 * A settable task that hands a ResultCompleter for itself to a TaggedAdapter when constructed.
 */
package futures

import app.adapter.TaggedAdapter
import completion.ResultCompleter

class ChainedFuture : SettableTask() {
    @JvmField var completer: ResultCompleter? = null

    init {
        TaggedAdapter(0, this).attachCompleter(ResultCompleter(this))
    }
}
