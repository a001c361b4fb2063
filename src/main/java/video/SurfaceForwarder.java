// Placeholder for a library internal (a CameraX encoder surface relay, ActionRunnable case 19) that no app job reaches.
package video;

import android.view.Surface;

public class SurfaceForwarder {
    public Listener surfaceListener;

    public interface Listener {
        void onSurfaceReady(Surface surface);
    }
}
