// Placeholder for a library internal (CameraX's SurfaceRequest, MultiTypeDelegate) that no app job reaches.
package x;

import android.util.Size;
import android.view.Surface;

public class t0_2 {
    public Size b;

    public void b(Surface surface, Object executor, Object resultListener) {
    }
}
