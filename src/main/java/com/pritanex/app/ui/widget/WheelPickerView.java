/*
 * A vertical RecyclerView used as a wheel picker: a LinearSnapHelper pulls the nearest row to the
 * centre, and PlayAdapter holds the strings and the highlighted index. updateSelectedPosition
 * reads the snapped child and copies its position into selectedPosition and the adapter. It
 * reports the new item to the listener only while silentSelection is false. onMeasure pads the top
 * and bottom so the first and last rows can reach the centre. The programmatic setters change
 * selectedPosition or the items first, then post a WheelScrollTask or WheelIdleTask so the scroll
 * runs after the pending layout.
 */
package com.pritanex.app.ui.widget;

import task.DelayedPostTask;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pritanex.app.R;

import app.ui.adapter.ScrollListener;
import app.ui.adapter.PlayAdapter;

import app.ui.lyric.WheelScrollTask;
import app.ui.lyric.WheelIdleTask;
import app.ui.lyric.WheelHighlightDecoration;
import app.ui.lyric.OnTextSelectedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.recyclerview.widget.LinearSnapHelper;

/**
 * 滚轮选择器。
 */
public class WheelPickerView extends RecyclerView {

    public static final int DEFAULT_INDEX = 0;
    public static final int SCROLL_TAG = 0;

    public DelayedPostTask pendingTask;
    public final PlayAdapter itemAdapter = new PlayAdapter(this);
    public final LinearSnapHelper snapHelper;
    public final LinearLayoutManager layoutManager;
    /**
     * Replaced in the constructor by the dimen resource converted to sp; this literal stays only
     * if the lookup throws.
     */
    public float selectedTextSize = 18f;   // sp，从 dimen 读取
    public float normalTextSize = 14f;   // sp，从 dimen 读取
    public int selectedTextColor = 0xFFFFFFFF;  // 纯白色，选中项使用
    public int centerBackgroundColor = 0x33FFFFFF;  // 选中行背景，半透明
    /**
     * Starts true and is set true again whenever the centre background colour changes.
     */
    public boolean pendingRelayout = true;
    public OnTextSelectedListener onItemSelectedListener;
    /**
     * Index into itemAdapter.items; the setters clamp it to 0..size-1 before storing it.
     */
    public int selectedPosition = DEFAULT_INDEX;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Mirrors whether centerDecoration is attached; the setter returns early when the value does
     * not change, so it must stay in step with the decoration list.
     */
    public boolean centerSelectedBackgroundEnabled = false;
    // 未选中项文字颜色、选中项是否加粗；选中行背景的描边颜色、描边宽度(dp)、圆角(dp)
    public int normalTextColor = 0x99FFFFFF;
    public boolean boldSelected = true;
    public int centerBorderColor = 0;
    public float centerBorderWidth = 0f;
    public float centerCornerRadius = 5f;
    
    // 分割线颜色和透明度
    public int dividerColor = 0x22FFFFFF;  // 默认：白色，13%透明度
    public int lineColor = 0x55FFFFFF;     // 默认：白色，33%透明度（线条比分割线更明显）
    public float dividerSpacing = 8f;      // 默认：8dp
    public float lineWidth = 1.0f;          // 默认：1.0f

    public final WheelHighlightDecoration centerDecoration = new WheelHighlightDecoration(this);
    // 选项被选中的静默标志位：true表示正在执行UI更新，避免触发回调
    public boolean silentSelection = false;
    

    public WheelPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 从 dimens.xml 读取文字大小（sp）
        try {
            // getDimension returns pixels, so dividing by scaledDensity gives sp back, e.g. 36px
            // at scaledDensity 2.0 becomes 18sp.
            float selectedSizeSp = context.getResources().getDimension(R.dimen.wheel_picker_selected_text_size) / context.getResources().getDisplayMetrics().scaledDensity;
            this.selectedTextSize = selectedSizeSp;
        } catch (Exception e) {
            // 如果读取失败，使用默认值（在字段声明时已设置）
        }
        
        try {
            float normalSizeSp = context.getResources().getDimension(R.dimen.wheel_picker_normal_text_size) / context.getResources().getDisplayMetrics().scaledDensity;
            this.normalTextSize = normalSizeSp;
        } catch (Exception e) {
            // 如果读取失败，使用默认值（在字段声明时已设置）
        }

        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        setLayoutManager(layoutManager);
        setAdapter(itemAdapter);
        snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(this);
        // Children are drawn inside the padding set in onMeasure, so rows above and below the
        // centre stay visible.
        setClipToPadding(false);
        setClipChildren(false);

        // The listener is built with this view and is registered once, here at construction.
        addOnScrollListener(new ScrollListener(1, this));

        // 始终启用过度滚动效果
        setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
    
    @Override
    public final boolean canScrollVertically(int direction) {
        final PlayAdapter adapter = this.itemAdapter;
        if (adapter == null || adapter.items == null || adapter.items.isEmpty()) {
            return false;
        }
        final LinearLayoutManager lm = this.layoutManager;
        // Decides from the visible positions rather than from the scroll offset. When nothing is
        // laid out, firstVisible is -1 (NO_POSITION), so upward scrolling is refused while
        // downward is allowed.
        int firstVisible = lm.findFirstVisibleItemPosition();
        int lastVisible = lm.findLastVisibleItemPosition();
        int totalCount = adapter.items.size();
        
        // 向上滚动（direction < 0）
        if (direction < 0) {
            if (firstVisible <= 0) {
                return false;
            }
            return true;
        }
        // 向下滚动（direction > 0）
        else if (direction > 0) {
            // With 10 items, lastVisible 9 means the final row is on screen, so downward scrolling
            // stops.
            if (lastVisible >= totalCount - 1) {
                return false;
            }
            return true;
        }
        
        // 如果 direction == 0，使用默认逻辑
        return super.canScrollVertically(direction);
    }

    public String getSelectedItem() {
        return itemAdapter.getItem(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public final int dpToPx(float dp) {
        // Rounds half up: 44dp at density 3.0 gives 132.5, which is truncated to 132px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public final void setCenterBackgroundColor(int color) {
        this.selectedTextColor = 0xFF9832F9;  // 选中项文字颜色，紫色
        this.centerBackgroundColor = color;
        pendingRelayout = true;
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * 根据居中的项更新选中位置，拖动中不更新
     */
    public final void updateSelectedPosition() {
        final int state = this.getScrollState();
        // The selection only moves after the finger lifts, while settling or idle, so a drag does
        // not fire a callback for every row it passes.
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            // 拖动中，不更新位置
            return;
        }

        final LinearSnapHelper helper = this.snapHelper;
        final LinearLayoutManager lm = this.layoutManager;
        View snapView;
        if (lm.canScrollVertically()) {
            snapView = helper.findSnapView(lm);
        } else if (lm.canScrollHorizontally()) {
            snapView = helper.findSnapView(lm);
        } else {
            snapView = null;
        }

        final PlayAdapter adapter = this.itemAdapter;
        // No snap view means no child is near the centre. The wheel is realigned to the stored
        // position, and a WheelIdleTask follows after 100ms.
        if (snapView == null) {
            // 找不到居中项，根据 selectedPosition 重新对准
            if (adapter != null && adapter.items != null && !adapter.items.isEmpty()) {
                final int pos = this.selectedPosition;
                final int size = adapter.items.size();
                if (pos >= 0 && pos < size) {
                    this.smoothScrollToPosition(pos);
                    this.postDelayed(new WheelIdleTask(this, 2), 100L);
                }
            }
            return;
        }

        int pos = -1;
        final ViewHolder holder = getChildViewHolder(snapView);
        if (holder != null) {
            // An unbound holder or a pending adapter update yields NO_POSITION (-1), which the
            // next branch treats like a missing snap view.
            pos = holder.getAbsoluteAdapterPosition();
        }
        if (pos == -1) {
            if (adapter != null && adapter.items != null && !adapter.items.isEmpty()) {
                final int fallbackPos = this.selectedPosition;
                final int size = adapter.items.size();
                if (fallbackPos >= 0 && fallbackPos < size) {
                    this.smoothScrollToPosition(fallbackPos);
                    this.postDelayed(new WheelIdleTask(this, 2), 100L);
                }
            }
            return;
        }

        final int count = adapter.items.size();
        if (pos < 0 || pos >= count) {
            // 位置无效时回到第一项
            this.selectedPosition = 0;
            if (count > 0) {
                this.smoothScrollToPosition(0);
                this.postDelayed(new WheelIdleTask(this, 2), 100L);
            }
            return;
        }

        // A changed position is required, so repeated calls on the same centred row neither
        // re-notify the adapter nor call the listener again.
        if (pos != this.selectedPosition) {
            this.selectedPosition = pos;
            adapter.setSelectedPosition(pos);
            final OnTextSelectedListener listener = this.onItemSelectedListener;
            if (listener != null && !this.silentSelection) {
                listener.onSelected(adapter.getItem(pos));
            }
        }
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        final int h = this.getMeasuredHeight();
        if (h <= 0) {
            return;
        }

        // 上下留白，使 44dp 高的首项/末项可以滚动到中心
        final int padding = Math.max(0, (h - this.dpToPx(44.0f)) / 2);
        // setPadding requests a new layout, so it is applied only when a value differs, which
        // stops onMeasure from re-triggering itself.
        if (this.getPaddingTop() != padding || this.getPaddingBottom() != padding) {
            this.setPadding(this.getPaddingLeft(), padding, this.getPaddingRight(), padding);
        }
    }

    @Override
    public final void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Only acts when the vertical scroll was clamped at an edge.
        if (!clampedY) {
            return;
        }

        final PlayAdapter adapter = this.itemAdapter;
        if (adapter == null || adapter.items == null || adapter.items.isEmpty()) {
            return;
        }

        final int count = adapter.items.size();
        final LinearLayoutManager lm = this.layoutManager;
        int firstVisible = lm.findFirstVisibleItemPosition();
        int lastVisible = lm.findLastVisibleItemPosition();

        // If the last row is not yet visible, a WheelScrollTask is posted with the item count.
        // Otherwise, if the first row is off screen, a WheelIdleTask is posted instead.
        if (lastVisible < count - 1) {
            this.post(new WheelScrollTask(this, count, 3));
        } else if (firstVisible > 0) {
            this.post(new WheelIdleTask(this, 1));
        }
    }

    public void setCenterSelectedBackgroundEnabled(boolean enabled) {
        if (this.centerSelectedBackgroundEnabled == enabled) {
            return;
        }
        this.centerSelectedBackgroundEnabled = enabled;
        final WheelHighlightDecoration decoration = this.centerDecoration;
        if (enabled) {
            // Removing before adding keeps the decoration from being registered twice.
            removeItemDecoration(decoration); // 先移除（防重复）
            addItemDecoration(decoration);
        } else {
            removeItemDecoration(decoration);
        }
        // The RecyclerView assertion throws IllegalStateException if this runs during a layout or
        // scroll pass. Offsets are then recomputed and a relayout is requested.
        if (getItemDecorationCount() != 0) {
            LayoutManager layout = getLayoutManager();
            if (layout != null) {
                layout.assertNotInLayoutOrScroll("Cannot invalidate item decorations during a scroll or layout");
            }
            invalidateItemDecorations();
            requestLayout();
        }
    }


    public void setDefaultSelected(int position) {
        PlayAdapter adapter = this.itemAdapter;
        if (adapter == null || adapter.items == null || adapter.items.isEmpty()) {
            return;
        }
        int maxIndex = adapter.items.size() - 1;
        // Clamps into range: position 12 with 5 items gives 4, and -3 gives 0.
        int target = Math.max(0, Math.min(position, maxIndex));
        this.selectedPosition = target;
        // Posting defers the scroll until after any pending layout. silentSelection is left
        // unchanged, so the listener can fire if it is currently false.
        post(new WheelScrollTask(this, target, 2));
    }

    public void setDefaultSelectedNoAnim(int position) {
        PlayAdapter adapter = this.itemAdapter;
        if (adapter == null || adapter.items == null || adapter.items.isEmpty()) {
            return;
        }
        int maxIndex = adapter.items.size() - 1;
        int target = Math.max(0, Math.min(position, maxIndex));
        // Raised before the scroll so the snap that follows does not reach the listener.
        this.silentSelection = true;
        this.selectedPosition = target;
        post(new WheelScrollTask(this, target, 1));
    }

    public void setItemsAndResetToFirst(List<String> newItems) {
        // A null or empty list is replaced by a single empty string, so the adapter always holds a
        // row and index 0 stays valid.
        List<String> items = (newItems == null || newItems.isEmpty())
                ? new ArrayList<>(Collections.singletonList("")) : newItems;
        this.silentSelection = true;
        itemAdapter.setItems(items);
        this.selectedPosition = 0;
        post(new WheelIdleTask(this, 0));
    }

    public void setItemsKeepSelection(List<String> newItems) {
        List<String> items = (newItems == null || newItems.isEmpty())
                ? new ArrayList<>(Collections.singletonList("")) : newItems;
        // Clamped against the new list before it is swapped in, e.g. a selection of 7 with 3 new
        // items gives 2. selectedPosition itself is not changed here.
        int target = Math.max(0, Math.min(selectedPosition, items.size() - 1));
        this.silentSelection = true;
        itemAdapter.setItems(items);
        post(new WheelScrollTask(this, target, 1));
    }

    public void setItemTextColor(int color) {
        this.normalTextColor = color;
        itemAdapter.notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnTextSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }
}
