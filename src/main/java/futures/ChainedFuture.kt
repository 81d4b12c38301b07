package futures

import app.adapter.TaggedAdapter
import completion.ResultCompleter

/** A future whose outcome is set through [completer], attached once when it is built. */
class ChainedFuture : SettableTask() {
    @JvmField var completer: ResultCompleter? = null

    init {
        TaggedAdapter(0, this).attachCompleter(ResultCompleter(this))
    }
}
