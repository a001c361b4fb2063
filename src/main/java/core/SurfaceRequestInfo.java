// Placeholder for a library internal (CameraX SurfaceRequest as the decompile named it, ActionRunnable case 10) that no app job reaches.
package core;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;

import effects.SurfaceReleaseTask;

public class SurfaceRequestInfo {
    public Size resolution;

    public void provideSurface(Surface surface, Executor executor, SurfaceReleaseTask onRelease) {
    }
}
