package app.ui.lyric;

import com.pritanex.app.ui.widget.WheelPickerView;

public final class WheelIdleTask implements Runnable {
    public final int mode;
    public final WheelPickerView picker;

    public WheelIdleTask(WheelPickerView pickerView, int type) {
        this.mode = type;
        this.picker = pickerView;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        WheelPickerView wheelPickerView = this.picker;
        switch (mode) {
            case 0: {
                int tag = WheelPickerView.SCROLL_TAG;
                wheelPickerView.scrollToIndex(0);
                wheelPickerView.adapter.selectAt(0);
                wheelPickerView.smoothScrolling = false;
                return;
            }
            case 1: {
                int tag = WheelPickerView.SCROLL_TAG;
                if (wheelPickerView.getScrollState() == 0 && wheelPickerView.selectedIndex > 0) {
                    wheelPickerView.scrollToIndex(0);
                }
                return;
            }
            default: {
                int tag = WheelPickerView.SCROLL_TAG;
                wheelPickerView.settleSelection();
                return;
            }
        }
    }
}
