// Placeholder for a library internal (media3's audio sink error event task, DispatchingHolder) that no app job reaches.
package media;

import app.audio.PlayerEventNotifier;

public class AudioSinkErrorTask implements Runnable {
    public AudioSinkErrorTask(PlayerEventNotifier eventDispatcher, Exception error, int kind) {
    }

    @Override
    public void run() {
    }
}
