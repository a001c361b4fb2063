/*
 * Caches a song row's five views, found once in SongAdapter.onCreateViewHolder; the delete icon
 * and number text are shown or hidden on each bind according to mode.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritanex.app.ui.widget.GradientTextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SongViewHolder extends RecyclerView.ViewHolder {
    public ImageView deleteIcon;
    public ImageView favoriteIcon;
    public TextView nameText;
    public TextView singerText;
    public GradientTextView numberText;

    public SongViewHolder(View view) {
        super(view);
    }
}
