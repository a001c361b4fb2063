// Placeholder for a library internal (media3's spherical view surface holder, ActionRunnable case 14) that no app job reaches.
package render;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class TextureSurfaceHolder {
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public Object listeners;
}
