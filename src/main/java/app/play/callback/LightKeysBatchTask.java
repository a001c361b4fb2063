/*
 * Runnable that passes a list of light keys to the activity's sendLightBatch. The constructor used
 * decides which batch number is sent.
 */
package app.play.callback;

import android.util.Log;

import com.pritanex.app.ui.activity.play.SingAlongActivity;

import java.util.ArrayList;

/**
 * 点灯按键的分批发送任务。
 */
public final class LightKeysBatchTask implements Runnable {

    public final int mode;
    public final SingAlongActivity activity;
    public final int batchIndex;
    public final ArrayList keys;

    public LightKeysBatchTask(SingAlongActivity activity, int batchIndex, ArrayList keys) {
        // The (activity, int, keys) overload sets mode 0: run logs batchIndex but always sends
        // batch 0.
        this.mode = 0;
        this.activity = activity;
        this.batchIndex = batchIndex;
        this.keys = keys;
    }

    public LightKeysBatchTask(SingAlongActivity activity, ArrayList keys, int batchIndex) {
        // The (activity, keys, int) overload sets mode 1: run sends batch batchIndex + 1, e.g.
        // index 2 sends batch 3, without logging.
        this.mode = 1;
        this.activity = activity;
        this.keys = keys;
        this.batchIndex = batchIndex;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Log.d(this.activity.TAG, "sendLightKeysBatches: 执行批次 " + this.batchIndex + " 发送, 键: " + this.keys);
                this.activity.sendLightBatch(0, this.keys);
                return;
            default:
                this.activity.sendLightBatch(this.batchIndex + 1, this.keys);
                return;
        }
    }
}
