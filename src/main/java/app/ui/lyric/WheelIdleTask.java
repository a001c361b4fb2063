/*
 * Runs one follow-up action on a wheel picker, chosen by mode. Mode 0 jumps to the first row,
 * selects it and clears the silent-selection flag. Mode 1 returns to the top only when scrolling
 * is idle and the selection is past the first row. Any other mode asks the picker to recompute its
 * selection.
 */
package app.ui.lyric;

import androidx.recyclerview.widget.RecyclerView;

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
                wheelPickerView.scrollToPosition(0);
                wheelPickerView.itemAdapter.setSelectedPosition(0);
                wheelPickerView.silentSelection = false;
                return;
            }
            case 1: {
                if (wheelPickerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && wheelPickerView.selectedPosition > 0) {
                    wheelPickerView.scrollToPosition(0);
                }
                return;
            }
            default: {
                wheelPickerView.updateSelectedPosition();
                return;
            }
        }
    }
}
