/*
 * Binds a SingAlongActivity to the ChordStepClickListener interface and keeps the activity as its
 * only state; no methods are declared here.
 */
package app.play.callback;

import app.ui.lyric.ChordStepClickListener;

import com.pritanex.app.ui.activity.play.SingAlongActivity;

public final class SingAlongListener implements ChordStepClickListener {
    public final SingAlongActivity activity;

    public SingAlongListener(SingAlongActivity activity) {
        this.activity = activity;
    }
}
