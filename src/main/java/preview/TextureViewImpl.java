// Placeholder for a library internal (camera-view's TextureViewImplementation, MakeMusicActionRunnable default case) that no app job reaches.
package preview;

import camera.TextureViewSession;
import recorder.PreviewSession;
import surface.SurfaceListener;

public class TextureViewImpl {
    public PreviewSession preview;
    public SurfaceListener surfaceListener;
    public TextureViewSession textureSession;
}
