package speed;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.play.callback.IntSpeedMapper;
import app.play.callback.SingAlongListener;
import app.ui.adapter.HistoryTagAdapter;

import com.pritanex.app.bean.model.TextSelectInfo;
import com.pritanex.app.ui.activity.play.SingAlongActivity;

import java.util.ArrayList;

/**
 * The sing-along speed popup: a seek bar over minSpeed..maxSpeed bpm, -/+ and reset buttons and a
 * row of preset speeds. A chosen speed is shown and handed to the sing-along screen.
 */
public final class SpeedDialogState {
    public int minSpeed;
    public int maxSpeed;
    public int speed;
    public int initialSpeed;
    public View dialogView;
    public SeekBar speedSeekBar;
    public TextView tvSpeedValue;
    public TextView tvProgressValue;
    public View btnDecrease;
    public View btnIncrease;
    public View btnReset;
    public View layoutSeekbar;
    public View arrowUp;
    public RecyclerView speedRecycler;
    public ArrayList speedItems;
    public HistoryTagAdapter speedAdapter;
    public PopupWindow popupWindow;
    public IntSpeedMapper speedMapper;
    public SingAlongListener speedListener;

    public void applySpeed(int value) {
        speed = Math.max(minSpeed, Math.min(maxSpeed, value));
        if (speedSeekBar.getProgress() != speed - minSpeed) {
            speedSeekBar.setProgress(speed - minSpeed);
        }
        tvSpeedValue.setText(String.valueOf(speed));
        tvProgressValue.setText(String.valueOf(speed));
        speedSeekBar.post(new SpeedDialogPostTask(this, 0));
        if (speedItems != null) {
            for (Object item : speedItems) {
                ((TextSelectInfo) item).setSelsect(((TextSelectInfo) item).getText() == speed);
            }
            speedAdapter.notifyDataSetChanged();
        }
        if (speedListener != null) {
            SingAlongActivity activity = speedListener.activity;
            activity.bpm = speed;
            activity.beatIntervalMs = 60000 / speed;
            if (activity.lyricView != null) {
                activity.lyricView.setBpmAndMeter(speed);
            }
        }
    }

    public void onTextSelected(int value) {
        applySpeed(value);
    }
}
