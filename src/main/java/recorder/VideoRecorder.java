// Placeholder for a library internal (CameraX Recorder, PermissionRequestCallback case 3, RecordResultConsumer case 1, ActionRunnable cases 15 and 25, StatusPost case 4) that no app job reaches.
package recorder;

import android.net.Uri;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import encoder.MediaCodecState;

public class VideoRecorder {
    public int state;
    public Object source;
    public boolean stopRequested;
    public PendingRecording pendingRecording;
    public Future pendingFuture;
    public MediaCodecState codec;
    public Uri lastOutputUri;
    public Executor executor;
    public double audioAmplitude;
    public boolean audioSourceSilenced;

    public void finishRecording(boolean error) {
    }

    public void completeRecording(PendingRecording recording, int error, Throwable cause) {
    }

    public static void release(MediaCodecState codec) {
    }

    public void updateStatus() {
    }
}
