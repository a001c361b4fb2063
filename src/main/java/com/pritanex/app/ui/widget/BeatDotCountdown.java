package com.pritanex.app.ui.widget;

/**
 * The sing-along beat-dot countdown (an app class R8 had parked in Bugly's package): posted on the
 * lyric view's main handler, it removes one of the red beat dots (defaultBeatCount) every
 * interval after the first run and re-posts itself until none is left.
 */
public final class BeatDotCountdown implements Runnable {
    public final long interval;
    public final LyricDisplayView view;
    public boolean started;

    public BeatDotCountdown(int kind, long interval, LyricDisplayView view) {
        this.interval = interval;
        this.view = view;
    }

    @Override
    public void run() {
        if (started) {
            view.defaultBeatCount = Math.max(0, view.defaultBeatCount - 1);
            view.invalidate();
        }
        started = true;
        if (view.defaultBeatCount > 0 && view.pendingCallback == this) {
            view.mainHandler.postDelayed(this, interval);
        }
    }
}
