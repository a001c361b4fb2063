// Placeholder for a library internal (CameraX's SurfaceRequest, MultiTypeDelegate) that no app job reaches.
package preview;

import android.util.Size;
import android.view.Surface;

public class SurfaceRequest {
    public Size b;

    public void b(Surface surface, Object executor, Object resultListener) {
    }
}
