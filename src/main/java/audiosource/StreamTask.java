// Placeholder for a library internal (CameraX BufferedAudioStream's release task, ActionRunnable case 24) that no app job reaches.
package audiosource;

import audio.BufferedAudioStream;

public class StreamTask implements Runnable {
    public StreamTask(BufferedAudioStream stream, int kind) {
    }

    @Override
    public void run() {
    }
}
