package app.ui.lyric;

/**
 * Listener type of LyricDisplayView.setOnScrollListener, which keeps no listener.
 */
public interface LyricScrollListener {
}
