// Placeholder for a library internal (CameraX DefaultSurfaceProcessor, ActionRunnable cases 9 and 10) that no app job reaches.
package effects;

import android.graphics.SurfaceTexture;
import android.os.Handler;

import java.util.HashMap;
import java.util.concurrent.Executor;

public class SurfaceProcessor implements SurfaceTexture.OnFrameAvailableListener {
    public Executor glExecutor;
    public GlRenderer renderer;
    public HashMap outputSurfaces;
    public int inputSurfaceCount;
    public Handler glHandler;

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    }
}
