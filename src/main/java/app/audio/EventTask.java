// Placeholder for a library internal (media3's audio renderer event task, ActionRunnable case 1) that no app job reaches.
package app.audio;

public class EventTask implements Runnable {
    public EventTask(PlayerEventNotifier notifier, AudioTrackConfig session, int kind) {
    }

    @Override
    public void run() {
    }
}
