/*
 * Records video with CameraX, showing a live preview and building a recorder-backed capture use
 * case, both bound to this activity's lifecycle for the selected camera. onCreate checks camera
 * and microphone permissions: with both granted, the camera provider is requested at once;
 * otherwise the permission launcher asks, and its result goes to a ListSelectionHolder.
 * bindUseCases rebuilds and rebinds preview and capture whenever it is called once a provider is
 * stored. updateRotation then matches both use cases to the display, and configuration changes
 * repeat that step. The switch, record and stop buttons go to VideoRecordClickListener with codes
 * 0, 1 and 2.
 */
package com.pritanex.app.ui.activity.play;

import app.audio.ActionRunnable;
import app.audio.ListSelectionHolder;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.FallbackStrategy;
import androidx.camera.video.Quality;
import androidx.camera.video.QualitySelector;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoCapture;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.Arrays;

import app.main.BaseActivity;

import app.play.callback.VideoRecordClickListener;

public class VideoRecordActivity extends BaseActivity {
    public static final int DEFAULT=0;

    public PreviewView previewView;
    public Button switchCameraButton, recordButton, stopButton;
    public ProcessCameraProvider cameraProvider;
    public Preview preview;
    public VideoCapture<Recorder> videoCapture;
    /**
     * Starts on the back camera. bindUseCases reads this field each time, so a camera switch must
     * change it and then rebind.
     */
    public CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
    public Uri outputUri = null;
    public Recording recording;
    public final ActivityResultLauncher<String[]> permissionLauncher;
    /**
     * registerForActivityResult is called in the constructor because the Activity Result API
     * requires registration before the activity reaches STARTED; registering later throws.
     */
    public VideoRecordActivity() {
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                        new ListSelectionHolder(3, this));
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resource ids are looked up by name at run time. getIdentifier returns 0 when no resource
        // has that name, so these names must match the resource files exactly.
        setContentView(getResources().getIdentifier("activity_video_record", "layout", getPackageName()));
        previewView=findViewById(getResources().getIdentifier("previewView", "id", getPackageName()));
        switchCameraButton = findViewById(getResources().getIdentifier("btnSwitchCamera", "id", getPackageName()));
        recordButton = findViewById(getResources().getIdentifier("btnRecord", "id", getPackageName()));
        stopButton = findViewById(getResources().getIdentifier("btnStop", "id", getPackageName()));
        switchCameraButton.setOnClickListener(new VideoRecordClickListener(this,0));
        recordButton.setOnClickListener(new VideoRecordClickListener(this,1));
        stopButton.setOnClickListener(new VideoRecordClickListener(this,2));
        // Both permissions are needed before the camera is set up. If either is missing, both are
        // requested together.
        boolean cameraGranted = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
        boolean audioGranted = ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED;
        if (cameraGranted && audioGranted) {
            requestCameraProvider();
        } else {
            permissionLauncher.launch(new String[]{
                            "android.permission.CAMERA",
                            "android.permission.RECORD_AUDIO"
                    });
        }
    }

    public final void requestCameraProvider() {
        // ProcessCameraProvider keeps one provider future per process; once it completes,
        // ActionRunnable 5 stores the provider and binds the use cases on the main thread.
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(this);
        future.addListener(new ActionRunnable(this,5,future), ContextCompat.getMainExecutor(this));
    }
    public final void bindUseCases() {
        // Does nothing until the provider has been stored, so a call that comes too early has no
        // effect.
        if (cameraProvider == null) {
            return;
        }
        // Dropping earlier bindings first means a repeat call, for example after a camera switch,
        // replaces the old preview and capture rather than adding to them.
        cameraProvider.unbindAll();

        // The current display rotation is given to the preview, so the preview starts in the
        // display's orientation.
        int rotation = previewView.getDisplay().getRotation();
        preview = new Preview.Builder().setTargetRotation(rotation).build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        // Qualities are tried in the order FHD, HD, SD. SD is also the fallback, lower quality
        // first, then higher.
        QualitySelector qualitySelector = QualitySelector.fromOrderedList(Arrays.asList(Quality.FHD, Quality.HD, Quality.SD),
                FallbackStrategy.lowerQualityOrHigherThan(Quality.SD));
        // Qualities are tried in order, and the fallback covers devices that support none of them.
        // A new Recorder and VideoCapture are made on each call and replace the field.
        Recorder recorder = new Recorder.Builder().setQualitySelector(qualitySelector).build();
        this.videoCapture = VideoCapture.withOutput(recorder);
        // Tying the use cases to this activity lets CameraX open and close the camera as the
        // lifecycle starts and stops.
        cameraProvider.bindToLifecycle(this, cameraSelector, preview, videoCapture);
        updateRotation();
    }
    // 旋转视频
    public final void updateRotation() {
        // The fields are copied to locals before the null checks, and the display rotation is read
        // fresh for each use case that exists.
        Preview previewInstance = preview;
        if (previewInstance != null) {
            previewInstance.setTargetRotation(previewView.getDisplay().getRotation());
        }
        VideoCapture<Recorder> videoRecorderInstance = videoCapture;
        if (videoRecorderInstance != null) {
            videoRecorderInstance.setTargetRotation(previewView.getDisplay().getRotation());
        }
    }

    /**
     * Android calls this only for configuration changes the activity is declared to handle itself.
     * In that case the activity is not recreated, so the new rotation must be pushed to the
     * existing use cases here.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateRotation();
    }

}
