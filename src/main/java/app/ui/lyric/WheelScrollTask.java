/*
 * Moves a wheel picker to an index, in a way chosen by mode. Modes 0 and 1 jump straight to the
 * row and set the selection on both the adapter and the picker. Mode 0 then posts a selection
 * re-sync, while mode 1 clears the silent-selection flag. Mode 2 scrolls smoothly and re-syncs
 * after 100 ms. Mode 3 scrolls to the row before the index only when idle and the selection lies
 * more than one row behind it. Any other mode clamps the index into the list and posts mode 0.
 */
package app.ui.lyric;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pritanex.app.ui.widget.WheelPickerView;

public final class WheelScrollTask implements Runnable {
    public final int mode;
    public final WheelPickerView picker;
    public final int index;

    public WheelScrollTask(WheelPickerView wheelPickerView, int index, int mode) {
        this.mode = mode;
        this.picker = wheelPickerView;
        this.index = index;
    }

    @Override
    public final void run() {
        final int mode = this.mode;
        final WheelPickerView picker = this.picker;
        final int index = this.index;
        switch (mode) {
        case 0: {
            View child = null;
            if (picker.getChildCount() > 0) {
                child = picker.getChildAt(0);
            }
            int height = child != null ? child.getHeight() : picker.dpToPx(44.0f);
            int offset = 0; // onMeasure's padding already centres the row
            LinearLayoutManager layoutManager = picker.layoutManager;
            layoutManager.scrollToPositionWithOffset(index, offset);
            picker.itemAdapter.setSelectedPosition(index);
            picker.selectedPosition = index;
            // Posting puts the re-sync on a later turn of the UI message loop instead of running
            // it within this jump.
            picker.post(new WheelIdleTask(picker, 2));
            return;
        }
        case 1: {
            View child = null;
            if (picker.getChildCount() > 0) {
                child = picker.getChildAt(0);
            }
            int height = child != null ? child.getHeight() : picker.dpToPx(44.0f);
            int offset = 0; // onMeasure's padding already centres the row
            LinearLayoutManager layoutManager = picker.layoutManager;
            layoutManager.scrollToPositionWithOffset(index, offset);
            picker.itemAdapter.setSelectedPosition(index);
            picker.selectedPosition = index;
            picker.silentSelection = false;
            return;
        }
        case 2: {
            picker.smoothScrollToPosition(index);
            // The re-sync is delayed so it comes after the smooth scroll has started moving.
            picker.postDelayed(new WheelIdleTask(picker, 2), 100L);
            return;
        }
        case 3: {
            if (picker.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && picker.selectedPosition < index - 1) {
                picker.scrollToPosition(index - 1);
            }
            return;
        }
        default: {
            int size = picker.itemAdapter.items.size();
            int max;
            if (size > 0) {
                // Clamps the index into the item range. Example: size 5 turns index 9 into 4 and
                // index -2 into 0.
                max = Math.max(0, Math.min(index, size - 1));
            }
            else {
                max = 0;
            }
            if (max >= 0 && max < size) {
                picker.selectedPosition = max;
                picker.post(new WheelScrollTask(picker, max, 0));
            }
            else {
                // Reached only for an empty list, where the selection is reset to 0 and no scroll
                // is posted.
                picker.selectedPosition = 0;
                if (size > 0) {
                    picker.post(new WheelScrollTask(picker, max, 0));
                }
            }
            return;
        }
        }
    }
}
