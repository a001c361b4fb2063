// Placeholder for a library internal (CameraX Recorder, PermissionRequestCallback case 3) that no app job reaches.
package recorder;

import java.util.concurrent.Future;

import encoder.MediaCodecState;

public class VideoRecorder {
    public int state;
    public Object source;
    public boolean stopRequested;
    public PendingRecording pendingRecording;
    public Future pendingFuture;
    public MediaCodecState codec;

    public void finishRecording(boolean error) {
    }

    public void completeRecording(PendingRecording recording, int error, Throwable cause) {
    }

    public static void release(MediaCodecState codec) {
    }
}
