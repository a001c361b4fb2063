// Placeholder for a library internal (media3's audio track config, ActionRunnable case 1) that no app job reaches.
package app.audio;

public class AudioTrackConfig {
}
