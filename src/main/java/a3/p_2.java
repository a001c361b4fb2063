// Placeholder for a library internal (media3's audio sink error event task, DispatchingHolder) that no app job reaches.
package a3;

import app.audio.PlayerEventNotifier;

public class p_2 implements Runnable {
    public p_2(PlayerEventNotifier eventDispatcher, Exception error, int kind) {
    }

    @Override
    public void run() {
    }
}
