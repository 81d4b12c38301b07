// Stand-in for the camera preview view: a SurfaceView whose surface it hands to each surface request.
package androidx.camera.view

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.view.SurfaceView
import android.widget.FrameLayout
import dispatch.SurfaceRequestHandler
import dispatch.TargetedRunnable
import holders.ValueHolder
import view.SurfaceViewController

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Always a SurfaceView; CameraX's PreviewView may use a TextureView instead.
     */
    val k0 = SurfaceViewController(SurfaceView(context).also { addView(it) })

    val surfaceProvider = SurfaceRequestHandler { request ->
        if (Looper.myLooper() == Looper.getMainLooper()) k0.onSurfaceRequested(request) else post(TargetedRunnable(16, ValueHolder(this), request))
    }
}
