// Placeholder for a library internal (CameraX DefaultSurfaceProcessor's surface release, ActionRunnable case 10) that no app job reaches.
package effects;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class SurfaceReleaseTask {
    public SurfaceReleaseTask(SurfaceProcessor processor, SurfaceTexture texture, Surface surface) {
    }
}
