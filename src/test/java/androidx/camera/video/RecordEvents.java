package androidx.camera.video;

import android.net.Uri;

/** For tests: the finalize event a Recorder sends when a recording is saved (CameraX makes it package-private). */
public final class RecordEvents {
    public static VideoRecordEvent.Finalize saved(OutputOptions options, Uri uri) {
        return VideoRecordEvent.finalize(options, RecordingStats.of(1, 1, AudioStats.of(AudioStats.AUDIO_STATE_ACTIVE, null, 0, 1)),
                OutputResults.of(uri));
    }
}
