// Placeholder for a library internal (a CameraX surface-and-texture release holder, MultiTypeDelegate) that no app job reaches.
package camera;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class SurfaceTextureReleaser {
    public SurfaceTextureReleaser(Surface surface, int kind, SurfaceTexture texture) {
    }
}
