// Placeholder for a library internal (CameraX AudioSource, ActionRunnable cases 23-25, StatusPost case 5) that no app job reaches.
package audiosource;

import androidx.camera.video.internal.BufferProvider;

import java.util.concurrent.atomic.AtomicBoolean;

import audio.BufferedAudioStream;

public class AudioCapture {
    public int state;
    public BufferProvider bufferProvider;
    public SilenceDetector silenceDetector;
    public BufferedAudioStream audioStream;
    public double amplitude;
    public boolean muted;

    public void setBufferProvider(BufferProvider provider) {
    }

    public void stopCapture() {
    }

    public void setState(int state) {
    }

    public void applyMute() {
    }

    public static class SilenceDetector {
        public final AtomicBoolean stopped = new AtomicBoolean();
    }
}
