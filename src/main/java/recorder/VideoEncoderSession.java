// Placeholder for a library internal (CameraX VideoEncoderSession, RecordResultConsumer case 3) that no app job reaches.
package recorder;

import android.view.Surface;

public class VideoEncoderSession {
    public Surface currentSurface;
    public ReleaseListener releaseListener;
    public Object releaseCallback;

    public void cleanup() {
    }

    public interface ReleaseListener {
        void notifyReleased(Object releaseCallback);
    }
}
