/*
 * Handles the three buttons of the video record screen by action code: 0 switches camera, 1 starts
 * a recording into MediaStore, and any other value stops it. Starting and stopping share the
 * activity's recording field with RecordResultConsumer action 0, which clears that field and
 * restores the buttons when the recording finalizes.
 */
package app.play.callback;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import task.DelayedPostTask;

import androidx.camera.core.CameraSelector;
import androidx.camera.video.MediaStoreOutputOptions;
import androidx.camera.video.Recording;
import androidx.core.content.ContextCompat;

import com.pritanex.app.ui.activity.play.VideoRecordActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;

public final class VideoRecordClickListener implements View.OnClickListener {

    public final int action;
    public final VideoRecordActivity activity;

    public VideoRecordClickListener(VideoRecordActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Switching during a recording first closes it; then, after 500 ms, a
                // DelayedPostTask with code 9 runs on the preview view. The camera selector is not
                // flipped on this path.
                if (activity.recording != null) {
                    Toast.makeText(activity, "\u5f55\u5236\u4e2d\u5207\u6362\u6444\u50cf\u5934\uff1a\u5c06\u7ed3\u675f\u5f53\u524d\u5f55\u5236\u5e76\u5207\u6362", Toast.LENGTH_SHORT).show();
                    Recording recording = activity.recording;
                    if (recording != null) {
                        recording.close();
                    }
                    activity.previewView.postDelayed(new DelayedPostTask(9, activity), 500L);
                    return;
                }
                CameraSelector cameraSelector = activity.cameraSelector;
                // Toggles between the default cameras: from back it goes to front, and from any
                // other selector, front included, it goes to back. The use cases are then rebound.
                CameraSelector cameraSelector2 = CameraSelector.DEFAULT_BACK_CAMERA;
                if (cameraSelector == cameraSelector2) {
                    cameraSelector2 = CameraSelector.DEFAULT_FRONT_CAMERA;
                }
                activity.cameraSelector = cameraSelector2;
                activity.bindUseCases();
                return;
            case 1:
                // Does nothing without a VideoCapture use case or while a recording is active, so
                // a second tap cannot start a second recording.
                if (activity.videoCapture == null || activity.recording != null) {
                    return;
                }
                // The old output is cleared and the buttons flipped before the recorder is
                // touched. The finalize event in RecordResultConsumer turns them back, as does a
                // missing RECORD_AUDIO permission below.
                activity.outputUri = null;
                activity.recordButton.setEnabled(false);
                activity.stopButton.setEnabled(true);
                // The display name is VID_ followed by the current local time as yyyyMMdd_HHmmss
                // formatted with Locale.US, plus .mp4. The file is stored in a YourApp folder
                // under the Movies directory.
                String str = "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, str + ".mp4");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + File.separator + "YourApp");
                ContentResolver contentResolver = activity.getContentResolver();
                Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                MediaStoreOutputOptions recordingOptions = new MediaStoreOutputOptions.Builder(contentResolver, uri).setContentValues(contentValues).build();
                // Recording with audio needs RECORD_AUDIO. When it is granted, events are
                // delivered to RecordResultConsumer action 0 on the main thread. Without it, the
                // buttons are put back and no recording starts, with no message shown.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    activity.recording = activity.videoCapture.getOutput().prepareRecording(activity, recordingOptions)
                            .withAudioEnabled().start(ContextCompat.getMainExecutor(activity), new RecordResultConsumer(0, activity));
                    Toast.makeText(activity, "\u5f00\u59cb\u5f55\u5236", Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.recordButton.setEnabled(true);
                activity.stopButton.setEnabled(false);
                return;
            default:
                // Closing the recording stops it; the finalize event then resets the buttons and
                // the recording field, so this path leaves them alone.
                Recording recording2 = activity.recording;
                if (recording2 != null) {
                    recording2.close();
                    return;
                }
                return;
        }
    }
}
