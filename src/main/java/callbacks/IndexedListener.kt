package callbacks

import consumer.ValueSink
import dual.DualSurfaceProcessor
import processing.OutputSurface
import processing.SurfaceProcessor

/** On a close request, the processor (kind 1 single, 2 dual) drops [output]. */
class IndexedListener(private val kind: Int, private val processor: Any?, private val output: Any?) : ValueSink {
    override fun accept(value: Any?) {
        (if (kind == 2) processor as DualSurfaceProcessor else processor as SurfaceProcessor).removeOutput(output as OutputSurface)
    }
}
