// Placeholder for a library internal (a CameraX video surface user, ActionRunnable case 17) that no app job reaches.
package video;

import androidx.camera.core.impl.DeferrableSurface;

public class EncoderController {
    public DeferrableSurface activeHandle;

    public void refresh() {
    }
}
