/*
 * Holds one device row's views plus its signal-animation state: a frame array, a main-thread
 * handler, the current frame index, the pending task and a running flag. BluetoothDeviceAdapter
 * sets this state, and stopSignalAnimation resets it.
 */
package app.ui.adapter;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class BluetoothDeviceViewHolder extends RecyclerView.ViewHolder {

    public int[] signalFrames;

    public Handler handler;

    public TextView nameText;

    public TextView statusText;

    public ImageView signalIcon;

    public ImageView checkmarkIcon;

    public int frameIndex;

    public androidx.activity.DispatchRunnable animationTask;

    public boolean animating;

    public BluetoothDeviceViewHolder(View itemView) {
        super(itemView);
    }

    /** 停止信号动画并复位帧序号。 */
    public final void stopSignalAnimation() {
        this.animating = false;
        androidx.activity.DispatchRunnable runnable = this.animationTask;
        // With no task or no handler, nothing is removed, but animating and frameIndex are still
        // reset.
        if (runnable != null && this.handler != null) {
            this.handler.removeCallbacks(runnable);
            this.animationTask = null;
        }
        this.frameIndex = 0;
    }
}
