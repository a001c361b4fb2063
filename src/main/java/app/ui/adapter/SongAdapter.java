/*
 * Binds MusicResponse.Music items into song rows in one of two modes set by the editable flag.
 * Edit mode shows delete and edit icons; normal mode shows a favorite icon whose tap runs a scale
 * animation before calling editListener. showNumber adds a two-digit rank with a gradient on the
 * first three rows. Row clicks go to listener objects that read itemClickListener, editListener
 * and host from this adapter only when tapped, so those fields may be set after binding.
 * LoadMoreAdapter wraps this adapter and forwards its rows here.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritanex.app.R;
import com.pritanex.app.bean.response.MusicResponse;
import com.pritanex.app.ui.widget.GradientTextView;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.HotSongChartListener;
import app.util.StringUtils;

public final class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Captured in onCreateViewHolder and read for the rank color during binding.
     */
    public Context context;
    public OnSongItemClickListener itemClickListener;
    public OnSongEditListener editListener;
    public HotSongChartListener host;
    public List musics;
    public boolean showNumber = false;
    public boolean editable = false;

    public SongAdapter(ArrayList musics) {
        this.musics = musics;
    }

    @Override
    public final int getItemCount() {
        List list = this.musics;
        return list == null ? 0 : list.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SongViewHolder songViewHolder = (SongViewHolder) holder;
        MusicResponse.Music music = (MusicResponse.Music) this.musics.get(position);
        TextView textView = songViewHolder.nameText;
        View view = songViewHolder.itemView;
        ImageView deleteIcon = songViewHolder.deleteIcon;
        GradientTextView gradientTextView = songViewHolder.numberText;
        ImageView favoriteIcon = songViewHolder.favoriteIcon;
        textView.setText(music.getTitle());
        String name = StringUtils.isNotEmpty(music.getName()) ? music.getName() : "";
        // Names longer than six characters are cut, so "abcdefgh" shows as "abcdef..." after the
        // artist and a dash.
        if (name.length() > 6) {
            name = name.substring(0, 6) + "...";
        }
        songViewHolder.singerText.setText(music.getArtist() + "-" + name);
        if (this.showNumber) {
            // Zero-based positions become one-based two-digit ranks: position 0 shows "01",
            // position 11 shows "12".
            gradientTextView.setText(String.format("%02d", Integer.valueOf(position + 1)));
            gradientTextView.setVisibility(View.VISIBLE);
            if (position == 0 || position == 1 || position == 2) {
                gradientTextView.setEnableGradient(true);
            } else {
                int color = ContextCompat.getColor(this.context, R.color.hot_item_text_color);
                // Rows after the top three write the flat color into the view's fields before
                // calling applyGradient, since a recycled row may still have the gradient enabled.
                gradientTextView.enableGradient = false;
                gradientTextView.normalTextColor = color;
                gradientTextView.applyGradient();
            }
        } else if (gradientTextView != null) {
            gradientTextView.setVisibility(View.GONE);
        }
        // In edit mode the favorite icon becomes the edit button, and rows use row-listener kind
        // 0.
        if (this.editable) {
            deleteIcon.setVisibility(View.VISIBLE);
            deleteIcon.setImageResource(R.mipmap.ic_music_del);
            favoriteIcon.setImageResource(R.mipmap.ic_music_edit);
            deleteIcon.setOnClickListener(new SongButtonClickListener(this, music, position, 0));
            favoriteIcon.setOnClickListener(new SongButtonClickListener(this, music, position, 1));
            view.setOnClickListener(new SongRowClickListener(this, music, position, 0));
            return;
        }
        deleteIcon.setVisibility(View.GONE);
        // While the favorite animation runs the icon has transient state, so the bind leaves its
        // image and scale alone instead of cutting the animation; otherwise the scale is reset
        // because a recycled icon may still be at 1.2.
        if (!favoriteIcon.hasTransientState()) {
            favoriteIcon.setImageResource(music.isCollected() ? R.mipmap.ic_collected : R.mipmap.ic_collect_uncheck);
            favoriteIcon.setScaleX(1.0f);
            favoriteIcon.setScaleY(1.0f);
        }
        // Listeners are rebuilt on each bind so they carry the music and position of the current
        // row.
        view.setOnClickListener(new SongRowClickListener(this, music, position, 1));
        favoriteIcon.setOnClickListener(new SongButtonClickListener(this, music, position, 2));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        this.context = viewGroup.getContext();
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_song_with_number, viewGroup, false);
        SongViewHolder songViewHolder = new SongViewHolder(inflate);
        songViewHolder.numberText = inflate.findViewById(R.id.tvNumber);
        songViewHolder.nameText = inflate.findViewById(R.id.tvSongName);
        songViewHolder.singerText = inflate.findViewById(R.id.tvSinger);
        songViewHolder.favoriteIcon = inflate.findViewById(R.id.ivFavorite);
        songViewHolder.deleteIcon = inflate.findViewById(R.id.iDel);
        return songViewHolder;
    }
}
