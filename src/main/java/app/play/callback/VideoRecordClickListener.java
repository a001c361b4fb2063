package app.play.callback;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import app.audio.DelayedPostTask;

import camera.CameraSelector;
import camera.PhoneValidator;

import com.pritanex.app.ui.activity.play.VideoRecordActivity;

import executor.ExecutorProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;

import permission.PermissionChecker;
import recorder.MediaStoreSettings;
import recorder.PendingRecording;
import recorder.RecorderSpec;
import recorder.RecorderState;
import recorder.RecorderTask;
import recorder.RecordingHandle;
import recorder.RecordingOptions;
import recorder.VideoRecorder;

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
                    RecordingHandle recording = videoRecordActivity.recording;
                    if (recording != null) {
                        recording.close();
                    }
                    videoRecordActivity.previewView.postDelayed(new DelayedPostTask(9, videoRecordActivity), 500L);
                    return;
                }
                CameraSelector cameraSelector = videoRecordActivity.cameraSelector;
                CameraSelector cameraSelector2 = CameraSelector.BACK;
                // Toggles the lens: BACK becomes FRONT, and any other selector becomes BACK.
                if (cameraSelector == cameraSelector2) {
                    cameraSelector2 = CameraSelector.FRONT;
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
                PendingRecording pendingRecording = null;
                // The old output is cleared and the buttons flipped before the recorder is
                // touched. The finalize event in RecordResultConsumer turns them back.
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
                android.support.v4.media.session.b_2.f(contentResolver, "Content resolver can't be null.");
                android.support.v4.media.session.b_2.f(uri, "Collection Uri can't be null.");
                if (RecordingOptions.DEFAULT_CONTENT_VALUES == null) {
                    throw new NullPointerException("Null contentValues");
                }
                RecordingOptions recordingOptions = new RecordingOptions(new MediaStoreSettings(0L, 0L, contentResolver, contentValues));
                // Recording only starts when RECORD_AUDIO is granted. Otherwise the click returns
                // without starting.
                if (PermissionChecker.check(videoRecordActivity2, "android.permission.RECORD_AUDIO") == 0) {
                    VideoRecorder videoRecorder = (VideoRecorder) videoRecordActivity2.videoCapture.getOutput();
                    Context context = PhoneValidator.getContext(videoRecordActivity2);
                    // Recording with audio needs the permission and a recorder that supports audio
                    if (android.support.v4.media.session.b_2.g(context, "android.permission.RECORD_AUDIO") == -1) {
                        throw new SecurityException("Attempted to enable audio for recording but application does not have RECORD_AUDIO permission granted.");
                    }
                    android.support.v4.media.session.b_2.h("The Recorder this recording is associated to doesn't support audio.",
                            ((RecorderSpec) VideoRecorder.requireSpec(videoRecorder.spec)).audioSpec.channelCount != 0);
                    Executor executor = ExecutorProvider.get(videoRecordActivity2);
                    RecordResultConsumer callback = new RecordResultConsumer(0, videoRecordActivity2);
                    android.support.v4.media.session.b_2.f(executor, "Listener Executor can't be null.");
                    long recordingId;
                    IOException startError = null;
                    int errorCode = 0;
                    // The id increment and the state inspection share the recorder lock, so each
                    // start gets a unique id and the state cannot change between the check and the
                    // assignment of pendingRecording.
                    synchronized (videoRecorder.lock) {
                        recordingId = videoRecorder.recordingCounter + 1L;
                        videoRecorder.recordingCounter = recordingId;
                        // In ordinals 1, 2, 4 and 5 the existing recording is captured, and the
                        // start is rejected after the lock is released.
                        switch (videoRecorder.state.ordinal()) {
                            case 1:
                            case 2:
                                PendingRecording pendingRecording2 = videoRecorder.pendingRecording;
                                pendingRecording2.getClass();
                                pendingRecording = pendingRecording2;
                                break;
                            case 4:
                            case 5:
                                pendingRecording = videoRecorder.activeRecording;
                                break;
                            case 0:
                            case 3:
                            case 6:
                            case 7:
                            case 8:
                                RecorderState recorderState = videoRecorder.state;
                                RecorderState recorderState2 = RecorderState.IDLING;
                                if (recorderState == recorderState2) {
                                    android.support.v4.media.session.b_2.h("Expected recorder to be idle but a recording is either pending or in progress.", videoRecorder.activeRecording == null && videoRecorder.pendingRecording == null);
                                }
                                try {
                                    PendingRecording pendingRecording3 = new PendingRecording(recordingOptions, executor, callback, true, recordingId);
                                    pendingRecording3.start(context);
                                    videoRecorder.pendingRecording = pendingRecording3;
                                    RecorderState recorderState3 = videoRecorder.state;
                                    // The previous state picks the follow-up task: 0 after IDLING,
                                    // 1 after ERROR, none otherwise. Every path ends in
                                    // PENDING_RECORDING.
                                    if (recorderState3 == recorderState2) {
                                        videoRecorder.setState(RecorderState.PENDING_RECORDING);
                                        videoRecorder.callbackExecutor.execute(new RecorderTask(videoRecorder, 0));
                                    } else if (recorderState3 == RecorderState.ERROR) {
                                        videoRecorder.setState(RecorderState.PENDING_RECORDING);
                                        videoRecorder.callbackExecutor.execute(new RecorderTask(videoRecorder, 1));
                                    } else {
                                        videoRecorder.setState(RecorderState.PENDING_RECORDING);
                                    }
                                } catch (IOException e) {
                                    startError = e;
                                    errorCode = 5;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // Thrown outside the lock so the recorder state stays consistent.
                    if (pendingRecording != null) {
                        throw new IllegalStateException("A recording is already in progress. Previous recordings must be stopped before a new recording can be started.");
                    }
                    RecordingHandle recordingHandle;
                    // A failed start still returns a handle, created with true as its last
                    // argument. The recorder receives a fresh PendingRecording with the same id
                    // for its error handling.
                    if (errorCode != 0) {
                        com.bumptech.glide.d_2.r("Recorder", "Recording was started when the Recorder had encountered error " + startError);
                        videoRecorder.handleStartError(new PendingRecording(recordingOptions, executor, callback, true, recordingId), errorCode);
                        recordingHandle = new RecordingHandle(videoRecorder, recordingId, recordingOptions, true);
                    } else {
                        recordingHandle = new RecordingHandle(videoRecorder, recordingId, recordingOptions, false);
                    }
                    // A non-null handle blocks further starts and is what switching camera and
                    // stopping close.
                    videoRecordActivity2.recording = recordingHandle;
                    Toast.makeText(videoRecordActivity2, "\u5f00\u59cb\u5f55\u5236", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            default:
                // Stop only closes the handle. The recording field is cleared later by the
                // finalize event.
                VideoRecordActivity videoRecordActivity3 = this.activity;
                int i2 = VideoRecordActivity.DEFAULT;
                RecordingHandle recording2 = videoRecordActivity3.recording;
                if (recording2 != null) {
                    recording2.close();
                    return;
                }
                return;
        }
    }
}
