/*
 * Shares one Consumer among six callbacks of the recording pipeline, picked by the action code,
 * with target cast to the type that action expects. Action 0 reacts to the finalize event of a
 * VideoRecordActivity recording, resetting its buttons and, on success, offering the video to
 * other apps. Actions 1 and 2 store an output Uri on a VideoRecorder or clear the MediaStore
 * pending flag for it. Actions 3 and 4 release encoder or preview resources, and the default
 * forwards a surface to a SurfaceCallback.
 */
package app.play.callback;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Surface;
import android.widget.Toast;

import camera.EncoderSurface;

import com.pritanex.app.ui.activity.play.VideoRecordActivity;

import androidx.camera.video.VideoRecordEvent;
import androidx.core.util.Consumer;
import recorder.PreviewSession;
import recorder.RecordingOptions;
import recorder.VideoEncoderSession;
import recorder.VideoRecorder;
import surface.SurfaceCallback;

public final class RecordResultConsumer implements Consumer {

    public final int action;
    public final Object target;

    public RecordResultConsumer(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    /**
     * obj is the value handed in by the producer, and its type follows action: a VideoRecordEvent,
     * a Uri or an EncoderSurface. A mismatch throws ClassCastException.
     */
    public final void accept(Object obj) {
        int i = this.action;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                VideoRecordActivity videoRecordActivity = (VideoRecordActivity) obj2;
                VideoRecordEvent recordEvent = (VideoRecordEvent) obj;
                // Record events other than Finalize, such as start or status updates, are ignored.
                if (recordEvent instanceof VideoRecordEvent.Finalize) {
                    VideoRecordEvent.Finalize recordFinalizeEvent = (VideoRecordEvent.Finalize) recordEvent;
                    int error = recordFinalizeEvent.getError();
                    // The buttons and the recording field are reset before the error check, so the
                    // user can record again even after a failure.
                    videoRecordActivity.recordButton.setEnabled(true);
                    videoRecordActivity.stopButton.setEnabled(false);
                    videoRecordActivity.recording = null;
                    if (error != VideoRecordEvent.Finalize.ERROR_NONE) {
                        Toast.makeText(videoRecordActivity, "\u5f55\u5236\u5931\u8d25: " + error, Toast.LENGTH_LONG).show();
                        return;
                    }
                    Uri uri = recordFinalizeEvent.getOutputResults().getOutputUri();
                    // A null output Uri keeps whatever outputUri the activity already had.
                    if (uri != null) {
                        videoRecordActivity.outputUri = uri;
                    }
                    Toast.makeText(videoRecordActivity, "\u5f55\u5236\u5b8c\u6210", Toast.LENGTH_SHORT).show();
                    Uri uri2 = videoRecordActivity.outputUri;
                    if (uri2 != null) {
                        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open
                        // the video.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("video/*");
                        intent.putExtra(Intent.EXTRA_STREAM, uri2);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // getPackageInfo throws when a package is not installed, so each catch
                        // moves on: the first package is tried, then a second, then a system
                        // chooser.
                        try {
                            videoRecordActivity.getPackageManager().getPackageInfo("com.ss.android.ugc.aweme", 0);
                            Intent intent2 = new Intent(intent);
                            intent2.setPackage("com.ss.android.ugc.aweme");
                            videoRecordActivity.startActivity(intent2);
                            return;
                        } catch (Exception unused) {
                            try {
                                videoRecordActivity.getPackageManager().getPackageInfo("com.xingin.xhs", 0);
                                Intent intent3 = new Intent(intent);
                                intent3.setPackage("com.xingin.xhs");
                                videoRecordActivity.startActivity(intent3);
                                return;
                            } catch (Exception unused2) {
                                videoRecordActivity.startActivity(Intent.createChooser(intent, "\u5206\u4eab\u5230"));
                                return;
                            }
                        }
                    }
                    return;
                }
                return;
            case 1:
                ((VideoRecorder) obj2).lastOutputUri = (Uri) obj;
                return;
            case 2:
                RecordingOptions recordingOptions = (RecordingOptions) obj2;
                Uri uri3 = (Uri) obj;
                // An empty Uri has no MediaStore row to update, so it is skipped. Otherwise
                // IS_PENDING is set to 0, which makes the finished video visible to other apps.
                if (uri3.equals(Uri.EMPTY)) {
                    return;
                }
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                recordingOptions.settings.resolver.update(uri3, contentValues, null, null);
                return;
            case 3:
                VideoEncoderSession videoEncoderSession = (VideoEncoderSession) obj2;
                EncoderSurface encoderSurface = (EncoderSurface) obj;
                androidx.camera.core.Logger.d("VideoEncoderSession", "Surface can be closed: " + encoderSurface.surface.hashCode());
                Surface surface = encoderSurface.surface;
                // A surface that is no longer the session's current one is simply released. The
                // current surface instead ends the session: the field is cleared, the release
                // listener is notified, and then cleanup runs.
                if (surface != videoEncoderSession.currentSurface) {
                    surface.release();
                    return;
                }
                videoEncoderSession.currentSurface = null;
                videoEncoderSession.releaseListener.notifyReleased(videoEncoderSession.releaseCallback);
                videoEncoderSession.cleanup();
                return;
            case 4:
                PreviewSession previewSession = (PreviewSession) obj2;
                EncoderSurface encoderSurface2 = (EncoderSurface) obj;
                androidx.camera.core.Logger.d("SurfaceViewImpl", "Safe to release surface.");
                // The preview session, if there is one, is released; the surface passed in is not
                // released on this path.
                if (previewSession != null) {
                    previewSession.release();
                    return;
                }
                return;
            default:
                ((SurfaceCallback) obj2).onSurfaceReady((EncoderSurface) obj);
                return;
        }
    }
}
