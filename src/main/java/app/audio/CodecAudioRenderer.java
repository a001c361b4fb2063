// Placeholder for a library internal (media3 MediaCodecAudioRenderer, ActionRunnable case 1) that no app job reaches.
package app.audio;

public class CodecAudioRenderer {
    public PlayerEventNotifier eventNotifier;
}
