package app.ui.lyric;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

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
            int tag = WheelPickerView.SCROLL_TAG;
            View child = null;
            if (picker.getChildCount() > 0) {
                child = picker.getChildAt(0);
            }
            int height = child != null ? child.getHeight() : picker.dp(44.0f);
            int offset = (picker.getHeight() - height) / 2;
            LinearLayoutManager layoutManager = picker.layoutManager;
            layoutManager.x = index;
            layoutManager.y = offset;
            if (layoutManager.z != null) {
                layoutManager.z.a = -1;
            }
            layoutManager.r0();
            picker.adapter.selectAt(index);
            picker.selectedIndex = index;
            picker.post(new WheelIdleTask(picker, 2));
            return;
        }
        case 1: {
            int tag = WheelPickerView.SCROLL_TAG;
            View child = null;
            if (picker.getChildCount() > 0) {
                child = picker.getChildAt(0);
            }
            int height = child != null ? child.getHeight() : picker.dp(44.0f);
            int offset = (picker.getHeight() - height) / 2;
            LinearLayoutManager layoutManager = picker.layoutManager;
            layoutManager.x = index;
            layoutManager.y = offset;
            if (layoutManager.z != null) {
                layoutManager.z.a = -1;
            }
            layoutManager.r0();
            picker.adapter.selectAt(index);
            picker.selectedIndex = index;
            picker.smoothScrolling = false;
            return;
        }
        case 2: {
            int tag = WheelPickerView.SCROLL_TAG;
            picker.smoothScrollToIndex(index);
            picker.postDelayed(new WheelIdleTask(picker, 2), 100L);
            return;
        }
        case 3: {
            int tag = WheelPickerView.SCROLL_TAG;
            if (picker.getScrollState() == 0 && picker.selectedIndex < index - 1) {
                picker.scrollToIndex(index - 1);
            }
            return;
        }
        default: {
            int size = picker.adapter.items.size();
            int max;
            if (size > 0) {
                max = Math.max(0, Math.min(index, size - 1));
            }
            else {
                max = 0;
            }
            if (max >= 0 && max < size) {
                picker.selectedIndex = max;
                picker.post(new WheelScrollTask(picker, max, 0));
            }
            else {
                picker.selectedIndex = 0;
                if (size > 0) {
                    picker.post(new WheelScrollTask(picker, max, 0));
                }
            }
            return;
        }
        }
    }
}
