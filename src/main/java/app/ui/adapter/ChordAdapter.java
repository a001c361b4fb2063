/*
 * Lists chord items as rounded coloured backgrounds, using one of two item layouts depending on
 * layoutMode. Each bind paints a fresh GradientDrawable from the item's colour string. Selected
 * items get the full colour and a white border; other items get the same colour at 60 percent of
 * its alpha and no border. Clicks go to an ItemClickListener of kind 1, which moves the selection
 * and notifies both the old and the new position.
 */
package app.ui.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pritanex.app.R;
import com.pritanex.app.bean.model.ChordItem;

import java.util.ArrayList;

import app.play.callback.ChordLevelPicker;
import androidx.recyclerview.widget.RecyclerView;

public final class ChordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<ChordItem> chords;

    /**
     * 1 selects item_chord_layout for every row; any other value selects item_chord2_layout.
     */
    public int layoutMode;

    public ChordLevelPicker chordSelectListener;

    /**
     * -1 means no row is selected yet; ItemClickListener overwrites it and uses the old value to
     * refresh the previous row.
     */
    public int selectedPosition = -1;

    @Override
    public int getItemCount() {
        ArrayList<ChordItem> items = this.chords;
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return this.layoutMode == 1 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChordViewHolder chordViewHolder = (ChordViewHolder) holder;
        ChordItem info = this.chords.get(position);
        chordViewHolder.chordText.setText(info.getDisplayName());
        boolean isSelect = info.isSelect();
        LinearLayout layout = chordViewHolder.layout;
        // Color.parseColor throws IllegalArgumentException when the item's colour string is in a
        // format it does not accept.
        int colorVal = Color.parseColor(info.getColor());
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        int width = layout.getWidth();
        // Before the first layout the width is 0, so a fixed 90 px radius is used. Once laid out,
        // a 120 px wide layout gets radius 60, which rounds it fully.
        float cornerRadius = width > 0 ? width / 2.0f : 90.0f;
        gd.setCornerRadius(cornerRadius);
        if (isSelect) {
            gd.setColor(colorVal);
            Resources res = layout.getContext().getResources();
            int borderWidth = (int) res.getDimension(R.dimen.chord_config_color_select_line);
            gd.setStroke(borderWidth, Color.WHITE);
        } else {
            // For example, an opaque colour with alpha 255 becomes 153 (255 × 0.6 = 153.0), while
            // the RGB parts stay the same.
            int alpha = (int) ((float) Color.alpha(colorVal) * 0.6f);
            gd.setColor(Color.argb(alpha, Color.red(colorVal), Color.green(colorVal), Color.blue(colorVal)));
            // A zero-width stroke draws no border on unselected items.
            gd.setStroke(0, 0);
        }
        layout.setBackground(gd);
        layout.setOnClickListener(new ItemClickListener(this, info, position, 1));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View chordView;
        if (viewType == 1) {
            chordView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chord_layout, viewGroup, false);
        } else {
            chordView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chord2_layout, viewGroup, false);
        }
        ChordViewHolder chordItemView = new ChordViewHolder(chordView);
        chordItemView.chordText = chordView.findViewById(R.id.tv_chord);
        chordItemView.layout = chordView.findViewById(R.id.layout);
        return chordItemView;
    }
}
