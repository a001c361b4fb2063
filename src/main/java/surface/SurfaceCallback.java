// Placeholder for a library internal (a CameraX surface-ready callback, RecordResultConsumer default case) that no app job reaches.
package surface;

import camera.EncoderSurface;

public interface SurfaceCallback {
    void onSurfaceReady(EncoderSurface surface);
}
