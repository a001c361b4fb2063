// Placeholder for a library internal (media3's video-frame display listener, SingAlongKeyListener) that no app job reaches.
package display;

public interface DisplayListener {
    void applyDefaultDisplay(ListSelectionHolder holder);
}
