// Placeholder for a library internal (a CameraX surface-and-texture release holder, MultiTypeDelegate) that no app job reaches.
package f0;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class c_2 {
    public c_2(Surface surface, int kind, SurfaceTexture texture) {
    }
}
