package app.audio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.os.Handler;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.widget.NestedScrollView;

import app.ui.adapter.PlayAdapter;
import app.ui.adapter.PlayViewHolder;
import app.play.callback.IntegerUnboxer;
import com.pritanex.app.ui.activity.menu.FeedbackActivity;
import com.pritanex.app.ui.activity.play.MakeMusicActivity;
import com.pritanex.app.ui.activity.play.SingAlongActivity;
import com.pritanex.app.ui.activity.play.VideoRecordActivity;
import com.pritanex.app.ui.widget.PianoKeyboardView;
import com.journeyapps.barcodescanner.CaptureActivity;
import app.util.AppPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * Runs the action chosen by type (2 to 6), casting target and argument to match. A mismatched pair
 * throws ClassCastException only when the action runs.
 */
public final class ActionRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object argument;

    /**
     * This form always dispatches to case 6, the cover-height sync for a list item.
     */
    public ActionRunnable(final PlayAdapter adapter, final PlayViewHolder holder, final int index) {
        type = 6;
        target = adapter;
        argument = holder;
    }

    public ActionRunnable(final Object target, final int type, final Object argument) {
        super();
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 2: {
                FeedbackActivity activity = ((FeedbackActivity)this.target);
                View anchor = (View)this.argument;
                NestedScrollView view = activity.scrollContent;
                int bottom = anchor.getBottom();
                // Scrolls so the anchor's bottom edge, measured in its parent, becomes the scroll
                // position.
                view.smoothScrollTo(0, bottom);
                return;
            }
            case 3: {
                MakeMusicActivity activity = ((MakeMusicActivity)this.target);
                View anchor = (View)this.argument;
                // 滚动到底部
                NestedScrollView view = activity.scrollContent;
                int bottom = anchor.getBottom();
                view.smoothScrollTo(0, bottom);
                return;
            }
            case 4: {
                SingAlongActivity activity = ((SingAlongActivity)this.target);
                ArrayList notes = (ArrayList)this.argument;
                // If the preference was never set, the light indicator counts as on.
                if(!AppPreferences.getInstance().prefs.getBoolean("isLightIndicatorOn", true)){
                    // 灯光指示关闭，清除虚拟钢琴高亮
                    PianoKeyboardView keyboard = activity.pianoKeyboard;
                    if(keyboard!=null) {
                        keyboard.highlightedKeys.clear();
                        keyboard.invalidate();
                    }
                } else if(activity.pianoKeyboard!=null && !notes.isEmpty()) {
                    int[] midiNotes = notes.stream().mapToInt(new IntegerUnboxer()).toArray();
                    ArrayList<Integer> highlightKeyIndices = new ArrayList<>();
                    // MIDI 48（C3）到 83（B5）对应的 36 键虚拟键盘索引：0~20 为白键，21~35 为黑键
                    int[] rawMidiNoteValue2PianoKeyIndexDefine = {0, 21, 1, 22, 2, 3, 23, 4, 24, 5, 25, 6, 7, 26, 8, 27, 9, 10, 28, 11, 29, 12, 30, 13, 14, 31, 15, 32, 16, 17, 33, 18, 34, 19, 35, 20};
                    // 筛选仅在虚拟钢琴覆盖范围内的键索引
                    for (int midiNote : midiNotes) {
                        // Worked example: MIDI 60 gives offset 12 and key index 7 (white). MIDI 61
                        // gives offset 13 and index 26 (black). Notes outside the range are only
                        // logged, and the other notes are still highlighted.
                        int offset = midiNote - 48;
                        if (offset >= 0 && offset < 36) {
                            highlightKeyIndices.add(Integer.valueOf(rawMidiNoteValue2PianoKeyIndexDefine[offset]));
                        } else {
                            Log.w(activity.TAG, "虚拟钢琴高亮：MIDI 音符超出范围 raw=" + midiNote + "（C3=48 到 B5=83）");
                        }
                    }
                    PianoKeyboardView keyboard = activity.pianoKeyboard;
                    HashSet highlighted = keyboard.highlightedKeys;
                    // Clearing first replaces the previous chord instead of adding to it, and the
                    // set collapses duplicate indices.
                    highlighted.clear();
                    highlighted.addAll(highlightKeyIndices);
                    Log.d("PianoKeyboardView",
                            new StringBuilder("highlightKeys: 设置高亮键 ").append(highlighted)
                            .append(", whiteKeys.size=").append(keyboard.whiteKeys.size()).append(", blackKeys.size=")
                            .append(keyboard.blackKeys.size()).append(", highlightMarkerBitmap=")
                            .append(keyboard.directionalSignBitmap != null).toString());
                    keyboard.invalidate();
                }
                return;
            }
            case 5: {
                VideoRecordActivity activity = ((VideoRecordActivity)this.target);
                ListenableFuture future = (ListenableFuture)this.argument;
                try {
                    // If get() fails, bindUseCases is skipped and the error message is shown in a
                    // toast.
                    activity.cameraProvider = (ProcessCameraProvider) future.get();
                    activity.bindUseCases();
                } catch (Exception e) {
                    Toast.makeText(activity, "相机初始化失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 6: {
                PlayAdapter adapter = ((PlayAdapter)this.target);
                PlayViewHolder holder = (PlayViewHolder)this.argument;
                    View coverImage = holder.coverImage;
                    View container = holder.container;
                    int imageHeight = coverImage.getHeight();
                    // A height of 0 means the image has no height yet, so the item is skipped.
                    // Setting params only on a real change avoids needless layout requests.
                    if (imageHeight > 0) {
                        ViewGroup.LayoutParams params = container.getLayoutParams();
                        if (params.height != imageHeight) {
                            params.height = imageHeight;
                            container.setLayoutParams(params);
                        }
                    }
                return;
            }
        }
    }
}
