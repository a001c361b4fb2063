// Placeholder for a library internal (CameraX's capture-result listener, SingAlongKeyListener) that no app job reaches.
package listener;

import android.hardware.camera2.TotalCaptureResult;

public interface ResultListener {
    void onCaptureResult(TotalCaptureResult result);
}
