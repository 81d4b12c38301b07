/*
 * Fans every capture event out to a list of callbacks, in list order, on the thread that reports
 * the event. The list is stored as passed, not copied, so later changes to it affect later events.
 * An exception thrown by one callback stops delivery of that event to the callbacks after it. Each
 * callback receives the same session, request and result objects.
 */
package capture;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCaptureSession.CaptureCallback;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.view.Surface;

import java.util.List;

public final class CaptureCallbackGroup extends CaptureCallback {
    private final List<CaptureCallback> callbacks;

    /**
     * An empty list makes every event a no-op, and a null list throws on the first event.
     */
    public CaptureCallbackGroup(List<CaptureCallback> callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request, long timestamp, long frameNumber) {
        for (CaptureCallback callback : callbacks) callback.onCaptureStarted(session, request, timestamp, frameNumber);
    }

    @Override
    public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
        for (CaptureCallback callback : callbacks) callback.onCaptureProgressed(session, request, partialResult);
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        for (CaptureCallback callback : callbacks) callback.onCaptureCompleted(session, request, result);
    }

    @Override
    public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
        for (CaptureCallback callback : callbacks) callback.onCaptureFailed(session, request, failure);
    }

    @Override
    public void onCaptureSequenceCompleted(CameraCaptureSession session, int sequenceId, long frameNumber) {
        for (CaptureCallback callback : callbacks) callback.onCaptureSequenceCompleted(session, sequenceId, frameNumber);
    }

    @Override
    public void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId) {
        for (CaptureCallback callback : callbacks) callback.onCaptureSequenceAborted(session, sequenceId);
    }

    @Override
    public void onCaptureBufferLost(CameraCaptureSession session, CaptureRequest request, Surface target, long frameNumber) {
        for (CaptureCallback callback : callbacks) callback.onCaptureBufferLost(session, request, target, frameNumber);
    }
}
