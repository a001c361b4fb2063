package task;

import app.ui.adapter.PlayAdapter;
import app.ui.adapter.PlayViewHolder;

/**
 * Posted on a chart card's cover after the card was bound: lays the card out again once the
 * width set in onBindViewHolder is in place.
 */
public final class PlayItemPostTask implements Runnable {
    public final PlayAdapter adapter;
    public final PlayViewHolder holder;
    public final int position;

    public PlayItemPostTask(PlayAdapter adapter, PlayViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void run() {
        this.holder.itemView.requestLayout();
    }
}
