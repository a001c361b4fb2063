// Placeholder for a library internal (CameraX SurfaceOutputImpl, ActionRunnable cases 9 and 11) that no app job reaches.
package effects;

import android.view.Surface;

import java.util.concurrent.Executor;

public class OutputSurface {
    public final Object lock = new Object();
    public Executor executor;
    public Object closeListener;
    public boolean closeRequested;
    public Surface surface;

    public void requestClose() {
    }
}
