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

/**
 * Shared click handler for the recording screen. The action set at construction picks the
 * behaviour: 0 switches camera, 1 starts a recording, and any other value stops the current one.
 */
public final class VideoRecordClickListener implements View.OnClickListener {

    public final int action;
    public final VideoRecordActivity activity;

    public VideoRecordClickListener(VideoRecordActivity videoRecordActivity, int i) {
        this.action = i;
        this.activity = videoRecordActivity;
    }

    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                VideoRecordActivity videoRecordActivity = this.activity;
                // Switching lens while recording first closes the current recording. The rebind
                // then runs from a task posted on the preview view 500 ms later rather than here.
                if (videoRecordActivity.recording != null) {
                    Toast.makeText(videoRecordActivity, "\u5f55\u5236\u4e2d\u5207\u6362\u6444\u50cf\u5934\uff1a\u5c06\u7ed3\u675f\u5f53\u524d\u5f55\u5236\u5e76\u5207\u6362", Toast.LENGTH_SHORT).show();
                    Recording recording = videoRecordActivity.recording;
                    if (recording != null) {
                        recording.close();
                    }
                    videoRecordActivity.previewView.postDelayed(new DelayedPostTask(9, videoRecordActivity), 500L);
                    return;
                }
                CameraSelector cameraSelector = videoRecordActivity.cameraSelector;
                CameraSelector cameraSelector2 = CameraSelector.DEFAULT_BACK_CAMERA;
                // Toggles the lens: BACK becomes FRONT, and any other selector becomes BACK.
                if (cameraSelector == cameraSelector2) {
                    cameraSelector2 = CameraSelector.DEFAULT_FRONT_CAMERA;
                }
                videoRecordActivity.cameraSelector = cameraSelector2;
                videoRecordActivity.bindUseCases();
                return;
            case 1:
                VideoRecordActivity videoRecordActivity2 = this.activity;
                // Ignored until video capture is bound and while a recording handle exists, so a
                // second tap cannot start an overlapping recording.
                if (videoRecordActivity2.videoCapture == null || videoRecordActivity2.recording != null) {
                    return;
                }
                // The old output is cleared and the buttons flipped before the recorder is
                // touched. The finalize event in RecordResultConsumer turns them back, as does a
                // missing RECORD_AUDIO permission below.
                videoRecordActivity2.outputUri = null;
                videoRecordActivity2.recordButton.setEnabled(false);
                videoRecordActivity2.stopButton.setEnabled(true);
                // The name is local time to the second, and Locale.US keeps the digits ASCII on
                // any device locale. Two starts within the same second get the same display name.
                String str = "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", str + ".mp4");
                contentValues.put("mime_type", "video/mp4");
                // MediaStore files the video under the Movies directory in a YourApp subfolder.
                contentValues.put("relative_path", Environment.DIRECTORY_MOVIES + File.separator + "YourApp");
                ContentResolver contentResolver = videoRecordActivity2.getContentResolver();
                Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                MediaStoreOutputOptions recordingOptions = new MediaStoreOutputOptions.Builder(contentResolver, uri).setContentValues(contentValues).build();
                // Recording only starts when RECORD_AUDIO is granted. Otherwise the click returns
                // without starting.
                if (ContextCompat.checkSelfPermission(videoRecordActivity2, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    // A non-null handle blocks further starts and is what switching camera and
                    // stopping close.
                    videoRecordActivity2.recording = videoRecordActivity2.videoCapture.getOutput().prepareRecording(videoRecordActivity2, recordingOptions)
                            .withAudioEnabled().start(ContextCompat.getMainExecutor(videoRecordActivity2), new RecordResultConsumer(0, videoRecordActivity2));
                    Toast.makeText(videoRecordActivity2, "\u5f00\u59cb\u5f55\u5236", Toast.LENGTH_SHORT).show();
                    return;
                }
                videoRecordActivity2.recordButton.setEnabled(true);
                videoRecordActivity2.stopButton.setEnabled(false);
                return;
            default:
                // Stop only closes the handle. The recording field is cleared later by the
                // finalize event.
                VideoRecordActivity videoRecordActivity3 = this.activity;
                Recording recording2 = videoRecordActivity3.recording;
                if (recording2 != null) {
                    recording2.close();
                    return;
                }
                return;
        }
    }
}
