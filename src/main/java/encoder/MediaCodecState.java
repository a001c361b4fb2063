// Placeholder for a library internal (CameraX EncoderImpl, PermissionRequestCallback cases 3 and 6) that no app job reaches.
package encoder;

import java.util.ArrayDeque;
import java.util.Queue;

public class MediaCodecState {
    public String tag;
    public int state;
    public final Queue<Integer> inputQueue = new ArrayDeque<>();

    public void processInput() {
    }
}
