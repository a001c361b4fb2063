/*
 * Serves one of four different lists, fixed by the type given at construction. Type 0 is beats, 1
 * is categories, 2 is selectable text options, and any other value is plain history strings. The
 * same type chooses the layout and holder in onCreateViewHolder and the cast and binding in
 * onBindViewHolder. So items must hold BeatInfo, CategoryResponse, TextSelectInfo or String
 * objects to match. Each bound row gets a MultiActionClickListener carrying an action code from 2
 * to 5 and its item.
 */
package app.ui.adapter;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritanex.app.R;
import com.pritanex.app.bean.model.BeatInfo;
import com.pritanex.app.bean.model.TextSelectInfo;
import com.pritanex.app.bean.response.CategoryResponse;

import java.util.List;

import app.ui.action.MultiActionClickListener;
import androidx.recyclerview.widget.RecyclerView;

public final class HistoryTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A raw list whose element type depends on type; a null list counts as empty in getItemCount.
     */
    public List items;

    public Object listener;

    /**
     * Final, so one adapter instance never switches lists; the viewType argument of
     * onCreateViewHolder is never consulted.
     */
    public final int type;

    public HistoryTagAdapter(int adapterType) {
        this.type = adapterType;
    }

    @Override
    public int getItemCount() {
        // Every branch returns the same result: the list size, or 0 when items is null.
        switch (type) {
            case 0:
                List items = this.items;
                return (items == null) ? 0 : items.size();
            case 1:
                List items2 = this.items;
                return (items2 == null) ? 0 : items2.size();
            case 2:
                List items3 = this.items;
                return (items3 == null) ? 0 : items3.size();
            default:
                List items4 = this.items;
                return (items4 == null) ? 0 : items4.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (type) {
            case 0: {
                BeatViewHolder beatViewHolder = (BeatViewHolder) holder;
                BeatInfo info = (BeatInfo) this.items.get(position);
                beatViewHolder.text.setText(info.getBeat());
                // Each beat cell is one fifth of the value returned by AppGlobals.screenWidth().
                int width = app.util.AppGlobals.screenWidth() / 5;
                LinearLayout layout = beatViewHolder.layout;
                ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                // The width is applied only when layout params exist; otherwise the cell keeps its
                // inflated width.
                if (layoutParams != null) {
                    layoutParams.width = width;
                    layout.setLayoutParams(layoutParams);
                }
                // Each bind sets one of the two backgrounds, so a reused holder never keeps the
                // previous row's selection look.
                if (info.isSelect()) {
                    layout.setBackgroundResource(R.drawable.bg_circle_5_3a3449);
                } else {
                    layout.setBackgroundResource(R.drawable.bg_circle_9832f9);
                }
                // Action code 2 with the beat item; the other branches pass 3, 4 and 5 with their
                // own items.
                layout.setOnClickListener(new MultiActionClickListener(this, 2, info));
                break;
            }
            case 1: {
                CategoryTextViewHolder categoryHolder = (CategoryTextViewHolder) holder;
                TextView textView = categoryHolder.text;
                View itemView = holder.itemView;
                CategoryResponse response = (CategoryResponse) this.items.get(position);
                if (response.isSelect()) {
                    // Selected categories get the text1_size dimension, set as raw pixels because
                    // getDimension already returns pixels, plus a top background image and bold.
                    // Unselected ones get text_size, no background and a normal style, overwriting
                    // any styling left from a holder's previous row.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.text1_size));
                    textView.setBackgroundResource(R.mipmap.ic_top_bg);
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.text_size));
                    textView.setBackground(null);
                    textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
                }
                textView.setText(response.getName());
                itemView.setOnClickListener(new MultiActionClickListener(this, 3, response));
                break;
            }
            case 2: {
                TextSelectViewHolder textSelectHolder = (TextSelectViewHolder) holder;
                TextSelectInfo info2 = (TextSelectInfo) this.items.get(position);
                // Concatenating with an empty string turns the value into text, so a null getText
                // shows the word null.
                textSelectHolder.titleText.setText("" + info2.getText());
                // Selection is shown only through the container's selected state, so any
                // state-dependent drawable or colour on it follows the item.
                textSelectHolder.container.setSelected(info2.isSelsect());
                textSelectHolder.itemView.setOnClickListener(new MultiActionClickListener(this, 4, info2));
                break;
            }
            default: {
                TextViewHolder textViewHolder = (TextViewHolder) holder;
                // The default branch expects String items; any other element type throws
                // ClassCastException here.
                String historyName = (String) this.items.get(position);
                textViewHolder.textView.setText(historyName);
                textViewHolder.itemView.setOnClickListener(new MultiActionClickListener(this, 5, historyName));
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentViewGroup, int viewType) {
        switch (type) {
            case 0: {
                View beatView = LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.item_beat_layout, parentViewGroup, false);
                BeatViewHolder beatViewHolder = new BeatViewHolder(beatView);
                beatViewHolder.text = beatView.findViewById(R.id.text);
                beatViewHolder.layout = beatView.findViewById(R.id.layout);
                return beatViewHolder;
            }
            case 1: {
                View categoryTextView = LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.item_category_text, parentViewGroup, false);
                CategoryTextViewHolder categoryHolder = new CategoryTextViewHolder(categoryTextView);
                categoryHolder.text = categoryTextView.findViewById(R.id.text);
                return categoryHolder;
            }
            case 2: {
                View textLayout = LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.item_text_layout, parentViewGroup, false);
                TextSelectViewHolder textSelectHolder = new TextSelectViewHolder(textLayout);
                textSelectHolder.titleText = textLayout.findViewById(R.id.tv_text);
                textSelectHolder.container = textLayout.findViewById(R.id.layout);
                return textSelectHolder;
            }
            default: {
                View historyView = LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.item_search_history, parentViewGroup, false);
                TextViewHolder textViewHolder = new TextViewHolder(historyView);
                // The cast assumes the root view of item_search_history is itself a TextView.
                textViewHolder.textView = (TextView) historyView;
                return textViewHolder;
            }
        }
    }
}
