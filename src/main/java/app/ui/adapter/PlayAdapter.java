/*
 * Drives two unrelated lists, chosen by constructor. The no-argument form gives kind 0: horizontal
 * play cards bound from PlayResponse items that open a chart on tap. The WheelPickerView form
 * gives kind 1: string rows styled by the picker. Fields change meaning with kind: owner is read
 * as a MainPagingListener by PlayClickListener in kind 0 and as the picker in kind 1, and
 * selectedPosition is a card width in pixels in kind 0 but the highlighted index in kind 1.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritanex.app.R;
import com.pritanex.app.bean.response.PlayResponse;
import com.pritanex.app.http.RetrofitClient;
import com.pritanex.app.ui.widget.WheelPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import contexts.ContextUtils;
import app.util.FontLoader;
import popup.PopupPositionTask;
import app.ui.lyric.WheelTextHolder;
import app.util.StringUtils;
import app.audio.ActionRunnable;

import androidx.recyclerview.widget.RecyclerView;

public final class PlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // kind 0: the play item click callback; kind 1: the owning WheelPickerView
    public Object owner;
    /**
     * Null in kind 0 until a caller assigns it; the picker constructor creates an empty list that
     * setItems later fills.
     */
    public ArrayList items;
    public int selectedPosition;
    // 0: horizontal play list, 1: wheel picker text items
    public final int kind;

    public PlayAdapter() {
        this.items = null;
        this.selectedPosition = 0;
        kind = 0;
    }

    @Override
    public final int getItemCount() {
        switch (this.kind) {
            case 0:
                ArrayList arrayList = this.items;
                return arrayList == null ? 0 : arrayList.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        boolean selected;
        switch (this.kind) {
            case 0:
                PlayViewHolder playViewHolder = (PlayViewHolder) holder;
                // In kind 0 the selection field is reused as a fixed card width; a value of 0 or
                // less leaves the layout width alone.
                int itemWidth = this.selectedPosition;
                PlayResponse playResponse = (PlayResponse) this.items.get(position);
                TextView textView = playViewHolder.nameText;
                View view = playViewHolder.itemView;
                RelativeLayout relativeLayout = playViewHolder.container;
                ImageView imageView = playViewHolder.coverImage;
                textView.setText(playResponse.getName());
                playViewHolder.updateCycleText.setText(playResponse.getUpdateCycle());
                String coverImage = playResponse.getCoverImage();
                // An empty cover string shows ic_rege directly; otherwise Glide loads the URL
                // built by RetrofitClient.getUrl, with ic_rege as placeholder and error image and
                // disk caching turned off.
                if (StringUtils.isNotEmpty(coverImage)) {
                    Context context = view.getContext();
                    // A null view, blank string or context rejected by ContextUtils.isValid skips
                    // the load, leaving whatever image the recycled view held.
                    if (context != null && imageView != null && !StringUtils.isNullOrBlank(coverImage) && ContextUtils.isValid(context)) {
                        RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_rege).error(R.mipmap.ic_rege).diskCacheStrategy(DiskCacheStrategy.NONE);
                        String url = RetrofitClient.getUrl(coverImage);
                        // loads the cover as a Drawable into the image view
                        Glide.with(context).load(url).apply(options).into(imageView);
                    }
                } else {
                    imageView.setImageResource(R.mipmap.ic_rege);
                }
                if (itemWidth > 0) {
                    ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
                    layoutParams.width = itemWidth;
                    relativeLayout.setLayoutParams(layoutParams);
                }
                imageView.post(new ActionRunnable(this, playViewHolder, position));
                // The row and its container both get a listener carrying the same item, so a tap
                // on either opens the same chart.
                view.setOnClickListener(new PlayClickListener(this, position, playResponse, 0));
                if (relativeLayout != null) {
                    relativeLayout.setOnClickListener(new PlayClickListener(this, position, playResponse, 1));
                    return;
                }
                return;
            default:
                WheelTextHolder wheelTextHolder = (WheelTextHolder) holder;
                WheelPickerView wheelPickerView = (WheelPickerView) this.owner;
                String item = getItem(position);
                TextView textView2 = wheelTextHolder.textView;
                textView2.setText(item);
                // Every bind sets color, size and typeface for both states, so a recycled row that
                // was once selected returns to the normal style.
                if (position == this.selectedPosition) {
                    selected = true;
                } else {
                    selected = false;
                }
                textView2.setTextColor(selected ? wheelPickerView.selectedTextColor : wheelPickerView.normalTextColor);
                textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? wheelPickerView.selectedTextSize : wheelPickerView.normalTextSize);
                // Bold applies only when the row is selected and the picker's boldSelected flag is
                // on.
                textView2.setTypeface((!selected || !wheelPickerView.boldSelected) ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (this.kind) {
            case 0:
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_horizontal_play, viewGroup, false);
                PlayViewHolder playViewHolder = new PlayViewHolder(inflate);
                playViewHolder.container = inflate.findViewById(R.id.rlayout);
                playViewHolder.coverImage = inflate.findViewById(R.id.iv);
                TextView textView = inflate.findViewById(R.id.tv_text1);
                playViewHolder.nameText = textView;
                playViewHolder.updateCycleText = inflate.findViewById(R.id.tv_text2);
                FontLoader.applyFont(textView);
                return playViewHolder;
            default:
                View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_wheel_text, viewGroup, false);
                return new WheelTextHolder(inflate2);
        }
    }

    public String getItem(int position) {
        ArrayList arrayList = this.items;
        // An empty list yields "", and an out-of-range position falls back to the first item, so
        // for ["a","b"] getItem(5) returns "a".
        if (arrayList.isEmpty()) {
            return "";
        }
        return (position < 0 || position >= arrayList.size()) ? (String) arrayList.get(0) : (String) arrayList.get(position);
    }

    public void setItems(List list) {
        ArrayList arrayList = this.items;
        // Clears and then copies, so later changes to the caller's list do not reach the adapter;
        // this needs the list that the picker constructor creates.
        arrayList.clear();
        arrayList.addAll(list);
        // An empty input becomes one "" row, so the wheel always has at least one item and size()
        // - 1 below is never negative.
        if (arrayList.isEmpty()) {
            arrayList.add("");
        }
        // Clamps the old selection into the new range: selection 4 with 3 new items becomes min(4,
        // 2) = 2.
        this.selectedPosition = Math.max(0, Math.min(this.selectedPosition, arrayList.size() - 1));
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // Out-of-range or unchanged positions return before any state changes.
        if (position < 0 || position >= this.items.size()) {
            return;
        }
        int previous = this.selectedPosition;
        if (previous != position) {
            // The field is updated before the task carrying old and new index is posted, so binds
            // that run first already see the new selection.
            this.selectedPosition = position;
            ((WheelPickerView) this.owner).post(new PopupPositionTask(this, previous, position, 1));
        }
    }

    public PlayAdapter(WheelPickerView wheelPickerView) {
        this.owner = wheelPickerView;
        this.items = new ArrayList();
        this.selectedPosition = 0;
        this.kind = 1;
    }
}
