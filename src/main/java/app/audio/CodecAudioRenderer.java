// Placeholder for a library internal (media3 MediaCodecAudioRenderer, ActionRunnable case 1, TrackEventCallback) that no app job reaches.
package app.audio;

public class CodecAudioRenderer {
    public PlayerEventNotifier eventNotifier;
    public player.WakeupListener wakeupListener;
}
