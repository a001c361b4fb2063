// Placeholder for a library internal (a CameraX encoder/preview surface, RecordResultConsumer cases 3-5) that no app job reaches.
package camera;

import android.view.Surface;

public class EncoderSurface {
    public Surface surface;
}
