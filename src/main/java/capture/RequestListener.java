/*
 * Completes its future with null when a capture completes, fails or has its sequence aborted, so
 * waiters resume on any outcome without learning which one.
 */
package capture;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import futures.SettableTask;

public final class RequestListener extends CameraCaptureSession.CaptureCallback {
    public final SettableTask future = new SettableTask();

    public RequestListener(int kind) {}

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        future.set(null);
    }

    @Override
    public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
        future.set(null);
    }

    @Override
    public void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId) {
        future.set(null);
    }
}
