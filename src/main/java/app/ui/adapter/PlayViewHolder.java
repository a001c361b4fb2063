/*
 * Caches the four views of a horizontal play card, found once in PlayAdapter.onCreateViewHolder so
 * each bind reads fields instead of searching the layout.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class PlayViewHolder extends RecyclerView.ViewHolder {
    public ImageView coverImage;
    public RelativeLayout container;
    public TextView nameText;
    public TextView updateCycleText;

    public PlayViewHolder(View view) {
        super(view);
    }
}
