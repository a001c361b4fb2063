package app.ui.lyric;

/**
 * Marks the listener LyricDisplayView hands a tapped chord step to; the sing-along screen's
 * SingAlongListener is the one it casts to.
 */
public interface ChordStepClickListener {
}
