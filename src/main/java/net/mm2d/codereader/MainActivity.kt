/*
 * Connects a ScannerHolder to the preview view and to a handler that adds newly seen raw values to
 * the results text.
 */
package net.mm2d.codereader

import android.os.Bundle
import android.widget.TextView

import androidx.camera.view.PreviewView

import app.compat.ScannerHolder
import host.LifecycleHost
import scanning.ResultHandler

/** The app's start: the camera preview, and below it the raw value of each code scanned so far. */
class MainActivity : LifecycleHost() {
    /**
     * Keeps insertion order and drops duplicates, so each value is listed once, in order of first
     * scan.
     */
    private val values = LinkedHashSet<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main)
        val results = requireViewById<TextView>(R.id.results)
        // The handler's work is moved onto the UI thread, so values and the TextView are read and
        // written on that thread only.
        ScannerHolder(this, requireViewById<PreviewView>(R.id.preview), ResultHandler { codes ->
            runOnUiThread {
                // Codes without a raw value are dropped. The text is rewritten only when addAll
                // added something, so scanning the same code again leaves it unchanged.
                if (values.addAll(codes.mapNotNull { it.rawValue })) results.text = values.joinToString("\n")
            }
        })
    }
}
