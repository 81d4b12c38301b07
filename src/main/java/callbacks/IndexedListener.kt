/*
 * On any accepted value, casts the stored processor and output and removes that output from the
 * processor.
 */
package callbacks

import consumer.ValueSink
import processing.OutputSurface
import processing.SurfaceProcessor

/** On a close request, the processor (kind 1 single, 2 dual) drops [output]. */
class IndexedListener(kind: Int, private val processor: Any?, private val output: Any?) : ValueSink {
    override fun accept(value: Any?) {
        (processor as SurfaceProcessor).removeOutput(output as OutputSurface)
    }
}
