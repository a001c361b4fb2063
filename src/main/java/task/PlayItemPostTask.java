package task;

import app.ui.adapter.PlayAdapter;
import app.ui.adapter.PlayViewHolder;

/**
 * Posted on a chart card's cover after the card was bound: lays the card out again once the
 * width set in onBindViewHolder is in place.
 */
public final class PlayItemPostTask implements Runnable {
    public final PlayViewHolder holder;

    public PlayItemPostTask(PlayAdapter adapter, PlayViewHolder holder, int position) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.itemView.requestLayout();
    }
}
