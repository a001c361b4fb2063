/*
 * Click handler for the chart screen's buttons, told apart by action. Action 0 finishes the
 * activity. Any other value opens MakeMusicActivity, using the activity's activeInstance as the
 * context for the intent.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.pritanex.app.ui.activity.function.HotSongChartActivity;
import com.pritanex.app.ui.activity.play.MakeMusicActivity;

public final class HotSongClickListener implements View.OnClickListener {
    public final int action;
    public final HotSongChartActivity activity;

    public HotSongClickListener(HotSongChartActivity hotSongChartActivity, int action) {
        this.action = action;
        this.activity = hotSongChartActivity;
    }

    public final void onClick(View v) {
        HotSongChartActivity activity = this.activity;
        switch (this.action) {
            case 0:
                activity.finish();
                return;
            default:
                activity.startActivity(new Intent(activity.activeInstance, MakeMusicActivity.class));
                return;
        }
    }
}
