package app.ui.lyric;

/**
 * Listener of ChordLyricConfigView that picks a chord for the selected lyric character.
 */
public interface CharClickListener {
    void onSelected(String item);
}
