/*
 * Runnable that hides the chart screen's swipe-refresh spinner. Action 0 and every other value
 * take the same step.
 */
package app.ui.listeners;

import com.pritanex.app.ui.activity.function.HotSongChartActivity;

public final class HotSongRefreshRunnable implements Runnable {
    public final int action;
    public final HotSongChartActivity activity;

    public HotSongRefreshRunnable(HotSongChartActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.action) {

            case 0:
                // setRefreshing changes a view, so this has to run on the main thread.
                this.activity.refreshLayout.setRefreshing(false);
                return;

            default:
                this.activity.refreshLayout.setRefreshing(false);
                return;
        }
    }
}
