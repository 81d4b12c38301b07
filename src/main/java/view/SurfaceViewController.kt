/*
 * Feeds a SurfaceView's surface to output requests. A new request sizes the holder and is served
 * once the surface is valid, and each time a request takes the surface, the previous one is
 * released.
 */
package view

import android.util.Log
import android.util.Size
import android.view.SurfaceHolder
import android.view.SurfaceView
import consumer.ValueSink
import dispatch.OutputRequest
import dispatch.TargetedRunnable

class SurfaceViewController(private val surfaceView: SurfaceView) : SurfaceHolder.Callback {
    var currentRequest: OutputRequest? = null
    var requestedSize: Size? = null
    /** The request that got the surface; released when the surface goes away. */
    var pendingRelease: OutputRequest? = null

    init {
        // Registered at construction so that surfaceChanged can retry provide once a surface
        // exists.
        surfaceView.holder.addCallback(this)
    }

    fun onSurfaceRequested(request: OutputRequest) {
        currentRequest = request
        requestedSize = request.resolution
        surfaceView.holder.setFixedSize(request.resolution.width, request.resolution.height)
        provide()
    }

    private fun provide() {
        val request = currentRequest ?: return
        val surface = surfaceView.holder.surface
        // Skips if this request already has the surface or no valid surface exists yet; the next
        // surfaceChanged calls provide again.
        if (request === pendingRelease || surface == null || !surface.isValid) return
        pendingRelease?.release()
        pendingRelease = request
        // The release callback runs on the main executor and only logs.
        request.provideSurface(surface, surfaceView.context.mainExecutor, ValueSink { Log.d("SurfaceView", "Surface released") })
    }

    override fun surfaceCreated(holder: SurfaceHolder) {}

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = provide()

    /**
     * Runs TargetedRunnable 17 with the current request when the surface is destroyed.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) = TargetedRunnable(17, this, currentRequest).run()
}
