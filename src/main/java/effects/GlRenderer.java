// Placeholder for a library internal (CameraX OpenGlRenderer, ActionRunnable cases 9 and 10) that no app job reaches.
package effects;

import java.util.HashMap;

public class GlRenderer {
    public static final Object EMPTY_OUTPUT = new Object();
    public HashMap outputSurfaces;
    public int textureId;

    public void ensureInitialized(boolean initialized) {
    }

    public void ensureGlThread() {
    }
}
