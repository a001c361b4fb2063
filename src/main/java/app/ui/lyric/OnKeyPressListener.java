package app.ui.lyric;

/**
 * Receives the key presses and releases of PianoKeyboardView.
 */
public interface OnKeyPressListener {
    void playPianoKey(int keyIndex, boolean isPressed);
}
