// Placeholder for a library internal (CameraX CameraCaptureCallback, ActionRunnable cases 26, 28 and default) that no app job reaches.
package impl;

import androidx.camera.core.impl.CameraCaptureFailure;
import androidx.camera.core.impl.CameraCaptureResult;

public class CaptureCallback {
    public void onCaptureCompleted(CameraCaptureResult result) {
    }

    public void onCaptureFailed(CameraCaptureFailure failure) {
    }
}
