package app.ui.lyric;

/**
 * Receives the text pasted into an OtpEditText.
 */
public interface PasteListener {
    void onPaste(String text);
}
