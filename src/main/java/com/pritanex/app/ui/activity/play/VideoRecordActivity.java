package com.pritanex.app.ui.activity.play;

import a1.a_2;

import app.audio.ActionRunnable;
import app.audio.ListSelectionHolder;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;

import androidx.activity.result.c_2;
import androidx.camera.lifecycle.e_2;
import androidx.camera.view.PreviewView;
import androidx.emoji2.text.v;
import androidx.fragment.app.c0_2;
import androidx.fragment.app.u_2;

import app.play.callback.MultiTypeDelegate;

import java.util.Arrays;
import java.util.List;

import m0.d0_2;
import m0.d_2;
import m0.g0_2;
import m0.h;
import m0.l_2;
import m0.m0_2;
import m0.p0_2;
import m0.q0_2;

import x.h0_2;
import x.m_2;
import x.q_2;

import app.main.BaseActivity;

import app.util2.StringUtils;

import z.p1_2;
import z.r1_2;
import z.t0_2;
import z.y0_2;
import z.z0_2;

import app.play.callback.VideoRecordClickListener;

public class VideoRecordActivity extends BaseActivity {
    public static final int DEFAULT=0;

    public PreviewView previewView;
    public Button switchCameraButton, recordButton, stopButton;
    public e_2 cameraProvider;
    public h0_2 preview;
    public q0_2 videoCapture;
    public m_2 cameraSelector = m_2.c;
    public Uri outputUri = null;
    public g0_2 recording;
    public final c_2  permissionLauncher;
    public VideoRecordActivity() {
        // The launcher is created during construction, so it already exists when onCreate may need
        // it for the permission request.
        permissionLauncher = k(
                new ListSelectionHolder(3, this),
                        new c0_2(2));
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are looked up by name at runtime. getIdentifier returns 0 for an
        // unknown name, and the lookup then yields no view.
        setContentView(getResources().getIdentifier("activity_video_record", "layout", getPackageName()));
        previewView=findViewById(getResources().getIdentifier("previewView", "id", getPackageName()));
        switchCameraButton = findViewById(getResources().getIdentifier("btnSwitchCamera", "id", getPackageName()));
        recordButton = findViewById(getResources().getIdentifier("btnRecord", "id", getPackageName()));
        stopButton = findViewById(getResources().getIdentifier("btnStop", "id", getPackageName()));
        switchCameraButton.setOnClickListener(new VideoRecordClickListener(this,0));
        recordButton.setOnClickListener(new VideoRecordClickListener(this,1));
        stopButton.setOnClickListener(new VideoRecordClickListener(this,2));
        // A result of 0 is PackageManager.PERMISSION_GRANTED. Both the camera and audio
        // permissions must be granted. If either is missing, both are requested again.
        boolean cameraGranted = m1.c_2.a(this, "android.permission.CAMERA")== 0;
        boolean audioGranted =m1.c_2.a(this, "android.permission.RECORD_AUDIO") == 0;
        if (cameraGranted && audioGranted) {
            requestCameraProvider();
        } else {
            permissionLauncher.U(new String[]{
                            "android.permission.CAMERA",
                            "android.permission.RECORD_AUDIO"
                    });
        }
    }

    public final void requestCameraProvider() {
        e_2 provider = e_2.e;
        Object lock = provider.a;
        c1.l_2 future;
        // The provider future is created once, under the provider's lock. Later calls reuse the
        // stored future.
        synchronized (lock) {
            future = provider.b;
            if (future == null) {
                q_2 config = new q_2(this);
                future = com.bumptech.glide.d_2.y(new androidx.camera.lifecycle.d_2(provider, DEFAULT, config));
                provider.b = future;
            }
        }
        androidx.camera.lifecycle.c_2 transform = new androidx.camera.lifecycle.c_2(DEFAULT, this);
        d0.c_2 executor = StringUtils.getDefaultHolder();
        e0.d_2 listener = e0.g.i(future, new u_2(7,transform), executor);
        listener.a(new ActionRunnable(this,5,listener),n1.d_2.a(this));
    }
    public final void bindUseCases() {
        // This method can run before the provider is available. In that case nothing is bound.
        if (cameraProvider == null) {
            return;
        }
        cameraProvider.c();

        m0_2 previewBuilder = new m0_2(2);
        // The current display rotation is written to two options, so the preview starts in the
        // display's orientation.
        int rotation = previewView.getDisplay().getRotation();
        z.c_2 rotationOption = z.m0_2.q0;
        Integer rotationValue = rotation;
        t0_2 previewOptions = previewBuilder.b;
        previewOptions.q(rotationOption, rotationValue);
        previewOptions.q(z.m0_2.r0, rotation);
        z0_2 previewConfig = new z0_2(y0_2.h(previewOptions));
        z.m0_2.l(previewConfig);
        h0_2 previewUseCase = new h0_2(previewConfig);
        previewUseCase.n = h0_2.t;
        preview = previewUseCase;
        preview.F(previewView.getSurfaceProvider());

        // Qualities are tried in the order e, d, c. c is also the fallback, given with rule 3.
        h[] qualities = new h[3];
        qualities[0] = h.e;
        qualities[1] = h.d;
        h fallbackQuality = qualities[2] = h.c;
        List qualityList = Arrays.asList(qualities);
        m0.c_2 defaultFallback = m0.c_2.c;
        a_2 qualitySelector = a_2.B(qualityList, new m0.c_2(fallbackQuality, 3));

        MultiTypeDelegate delegate = d0_2.f0;
        m0.a_2 audioSpec = m0.a_2.a().a();
        l_2 defaultSpec = l_2.a().c();
        v specBuilder = new v();
        // All default spec fields are copied first and only a is replaced. The quality selector is
        // therefore the only change from the default.
        specBuilder.a = defaultSpec.a;
        specBuilder.b = defaultSpec.b;
        specBuilder.c = defaultSpec.c;
        specBuilder.d = defaultSpec.d;
        specBuilder.a = qualitySelector;
        l_2 videoSpec = specBuilder.c();
        d0_2 recorder = new d0_2(new d_2(videoSpec, audioSpec, -1), delegate, delegate);
        p0_2 defaultVideoCapture = q0_2.z_3;

        m0_2 videoBuilder = new m0_2(recorder);
        r1_2 type = r1_2.VIDEO_CAPTURE;
        z.c_2 captureTypeOption = p1_2.I0;
        t0_2 videoOptions = videoBuilder.b;
        videoOptions.q(captureTypeOption, type);
        q0_2 videoCapture = new q0_2(new n0.a_2(y0_2.h(videoOptions)));
        this.videoCapture = videoCapture;
        // Preview and video capture are bound together in one call with the chosen camera and this
        // activity.
        cameraProvider.a(this, cameraSelector, preview, videoCapture);
        // Rotation is refreshed right after binding so both use cases match the display.
        updateRotation();
    }
    // 旋转视频
    public final void updateRotation() {
        h0_2 previewInstance = preview;
        if (previewInstance != null) {
            // E() and J() run only when y() reports a change for the new rotation.
            if (previewInstance.y(previewView.getDisplay().getRotation())) {
                previewInstance.E();
            }
        }
        q0_2 videoRecorderInstance = videoCapture;
        if (videoRecorderInstance != null) {
            if (videoRecorderInstance.y(previewView.getDisplay().getRotation())) {
                videoRecorderInstance.J();
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change only updates rotation. The use cases are not rebound.
        updateRotation();
    }

}
