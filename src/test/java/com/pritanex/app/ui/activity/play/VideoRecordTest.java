/*
 * Drives the video recording screen under Robolectric through three cases: the permission request
 * it makes on opening, the record and stop buttons around a recording that fails, and what a saved
 * recording's event starts. Each test opens a fresh screen with open(). It then reads the
 * activity's cameraProvider, recording and button fields directly, and checks toasts and started
 * intents through Robolectric shadows. Permission state lives on the shadow application, so a test
 * grants or denies there before clicking. The third test feeds events straight into a
 * RecordResultConsumer bound to the screen instead of recording.
 */
package com.pritanex.app.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.MediaStoreOutputOptions;
import androidx.camera.video.RecordEvents;

import app.play.callback.RecordResultConsumer;

import com.pritanex.app.AppTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The recording screen (J-VIDEO). Nothing in the app starts it: it opens from its intent. Robolectric's device has no
 * camera and no encoder, so CameraX gives the provider but binding fails; a recording started on the unbound
 * recorder ends with an error event, and a saved recording's event is made as the recorder would send it.
 */
public class VideoRecordTest extends AppTest {
    /**
     * Kept in the order the screen asks for them, because the first test compares them as a list
     * and answers onRequestPermissionsResult with grant results in this same order.
     */
    private static final String[] CAMERA_AND_MIC = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * Builds an explicit intent with no extras, so every test sees the screen as a bare launch.
     */
    private static VideoRecordActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        return launch(VideoRecordActivity.class, new Intent(app, VideoRecordActivity.class));
    }

    @Test
    public void opensAndAsksForCameraAndMicrophone_aRefusedMicrophoneLeavesTheCameraOff() throws Exception {
        VideoRecordActivity screen = open();
        // The screen requests permissions while it opens, so the last request the shadow recorded
        // is that one.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Arrays.asList(CAMERA_AND_MIC), Arrays.asList(asked.requestedPermissions));

        // Only the camera is granted on the shadow application, matching the results passed next,
        // so any later check the screen makes still finds the microphone refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.onRequestPermissionsResult(asked.requestCode, CAMERA_AND_MIC,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        ProcessCameraProvider.getInstance(screen).get(); // CameraX is ready: a listener the screen had added runs now
        idle(100);
        // With the microphone refused, the provider is not stored even after CameraX is ready.
        assertNull(screen.cameraProvider);
        // The click must do nothing: the record button stays enabled and no toast appears.
        screen.recordButton.performClick();
        assertTrue("nothing to record with", screen.recordButton.isEnabled());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void recordsAndStops_theFailedRecordingShowsItsError() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA_AND_MIC);
        VideoRecordActivity screen = open();
        // Both permissions were granted before launch, so no request was recorded.
        assertNull("granted: not asked again", shadowOf(screen).getLastRequestedPermission());
        // Waits for the asynchronous provider; it is stored even though binding later fails on
        // this device.
        await(() -> screen.cameraProvider != null);

        // Revoking after the provider is set tests the check made at click time, not the one made
        // at launch.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        screen.recordButton.performClick(); // the microphone was taken away in the settings: no recording, ready again
        assertTrue(screen.recordButton.isEnabled());
        assertFalse(screen.stopButton.isEnabled());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With both permissions held again, recording starts and the buttons swap: record off,
        // stop on.
        screen.recordButton.performClick();
        assertEquals("开始录制", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.recordButton.isEnabled());
        assertTrue(screen.stopButton.isEnabled());

        screen.stopButton.performClick();
        // Stopping ends the recording asynchronously; the screen clears recording once the error
        // event arrives, then shows the error toast checked below.
        await(() -> screen.recording == null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("录制失败: "));
        assertTrue(screen.recordButton.isEnabled());
        assertFalse(screen.stopButton.isEnabled());
    }

    @Test
    public void aSavedRecordingIsSharedToDouyinOrXiaohongshuElseThroughAChooser() {
        VideoRecordActivity screen = open();
        Uri video = Uri.parse("content://media/external/video/media/7");
        // The consumer is built directly around the screen, so its reaction to an event can be
        // checked without a real recording.
        RecordResultConsumer result = new RecordResultConsumer(0, screen);
        // Options pointing at the shared video collection, as a saved event carries them; the
        // video uri itself comes from the event.
        MediaStoreOutputOptions options = new MediaStoreOutputOptions.Builder(screen.getContentResolver(),
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI).build();

        // With neither target package installed, a saved event opens a chooser that wraps a send
        // intent for the video.
        result.accept(RecordEvents.saved(options, video));
        assertEquals("录制完成", ShadowToast.getTextOfLatestToast());
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("分享到", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals(video, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Each package is installed in turn and never removed, so on the second pass both are
        // installed; the direct send must then target the second package, which shows that it is
        // preferred when both exist.
        for (String app : new String[]{"com.xingin.xhs", "com.ss.android.ugc.aweme"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = app;
            shadowOf(screen.getPackageManager()).installPackage(installed);
            result.accept(RecordEvents.saved(options, video));
            // getNextStartedActivity consumes started intents in order, so each pass reads only
            // the intent its own event started.
            Intent direct = shadowOf(screen).getNextStartedActivity();
            assertEquals(app, direct.getPackage());
            assertEquals(Intent.ACTION_SEND, direct.getAction());
            assertEquals(video, direct.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }
}
