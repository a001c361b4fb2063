package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.pritanex.app.ui.activity.function.HotSongChartActivity;
import com.pritanex.app.ui.activity.play.MakeMusicActivity;

public final class HotSongClickListener implements View.OnClickListener {
    public final int action;
    public final HotSongChartActivity activity;

    public HotSongClickListener(HotSongChartActivity hotSongChartActivity, int i) {
        this.action = i;
        this.activity = hotSongChartActivity;
    }

    public final void onClick(View v) {
        int i = this.action;
        HotSongChartActivity activity = this.activity;
        switch (i) {
            case 0:
                activity.finish();
                return;
            default:
                activity.startActivity(new Intent(activity.activeInstance, MakeMusicActivity.class));
                return;
        }
    }
}
