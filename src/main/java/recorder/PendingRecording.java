// Placeholder for a library internal (CameraX Recorder's recording record, PermissionRequestCallback case 3, ActionRunnable case 16) that no app job reaches.
package recorder;

import androidx.core.util.Consumer;

public class PendingRecording {
    public Consumer eventListener;
}
