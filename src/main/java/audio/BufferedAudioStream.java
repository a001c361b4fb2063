// Placeholder for a library internal (CameraX BufferedAudioStream, PermissionRequestCallback case 5, ActionRunnable case 24) that no app job reaches.
package audio;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class BufferedAudioStream {
    public int bufferSize;
    public int frameSize;
    public final AtomicBoolean released = new AtomicBoolean();
    public Executor executor;
}
