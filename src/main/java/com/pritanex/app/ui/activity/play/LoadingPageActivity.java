/*
 * Shows a loading screen for a song passed in the intent under "song". A muted, looping video from
 * the app's raw resources plays behind a progress bar and percentage text, and a detail request
 * for the song's music sheet id is sent. Progress reaches the screen through updateProgress,
 * driven by a task posted on the main-thread handler. The API reply goes to LoadingPageApiCallback
 * together with this activity. The player is built in onCreate, paused in onStop, resumed in
 * onStart and released in onDestroy, where the pending update task is also removed.
 */
package com.pritanex.app.ui.activity.play;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.DispatchRunnable;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import app.play.callback.LoadingPageRunnable;

import com.pritanex.app.R;
import com.pritanex.app.bean.model.SongData;
import com.pritanex.app.bean.response.MusicResponse;
import com.pritanex.app.http.RetrofitClient;

import app.main.BaseActivity;

import app.play.callback.LoadingPageApiCallback;
public class LoadingPageActivity extends BaseActivity {
    public ProgressBar progressBar;
    public TextView loadingText;
    public PlayerView videoBackground;
    public ExoPlayer player;
    public MusicResponse.Music music;
    public SongData songData;
    public static final int DEFAULT=0;
    public int state=0;
    public boolean paused=false;
    public boolean stopped=false;
    // 定义一个进度更新任务
    public DispatchRunnable progressUpdater;
    /**
     * Bound to the main looper, so posted progress tasks run on the UI thread, where the views may
     * be touched.
     */
    public final Handler handler=new Handler(Looper.getMainLooper());
    // 进度更新方法
    public final void updateProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        if (loadingText != null) {
            loadingText.setText("正在加载中..." + progress + "%");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_page);
        if(getIntent()!=null){
            music=(MusicResponse.Music)getIntent().getSerializableExtra("song");
            // If the "song" extra is missing, onCreate returns right after setting the layout.
            // Views and player then stay null, and the later lifecycle methods skip them through
            // their null checks.
            if(music==null){
                return;
            }
        }
        View decorView=getWindow().getDecorView();
        decorView.post(new LoadingPageRunnable(this,1));
        progressBar = findViewById(R.id.progressBar);
        loadingText = findViewById(R.id.tvLoadingText);
        if (progressBar != null) {
            progressBar.setMax(100);
            progressBar.setProgress(0); // 初始进度设置为0
        }
        videoBackground=findViewById(R.id.videoBackground);
        player = new ExoPlayer.Builder(this).build();
        videoBackground.setPlayer(player);
        videoBackground.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        // The android.resource URI built from the package name and raw resource id lets ExoPlayer
        // read the bundled video straight from the APK.
        String uriVideo="android.resource://" + getPackageName() + "/" + R.raw.music;
        Uri videoUri = Uri.parse(uriVideo);
        // 创建媒体项
        MediaItem mediaItem = MediaItem.fromUri(videoUri);
        // 准备并开始播放：循环播放全部、静音
        player.setMediaItem(mediaItem);
        // With a single item, repeat-all loops the video and volume 0 keeps it silent.
        // setPlayWhenReady then starts playback once prepare has buffered enough.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.setVolume(0f);
        player.prepare();
        player.setPlayWhenReady(true);
        if (progressUpdater != null) {
            handler.removeCallbacks(progressUpdater);
        }
        // The field keeps the posted task because onDestroy removes exactly this reference from
        // the handler.
        progressUpdater = new DispatchRunnable(5,this);
        handler.post(progressUpdater);
        if (music != null) {
            // enqueue runs the request off the main thread and hands the result to a callback
            // holding this activity.
            RetrofitClient.getInstance().getApiService().getMusicDetailById(music.getMusicSheetId()).enqueue(new LoadingPageApiCallback(this));
        }
    }

    // 处理生命周期事件
    @Override
    public final void onResume() {
        super.onResume();
        View decorView=getWindow().getDecorView();
        decorView.post(new LoadingPageRunnable(this,0));
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    // 停止播放
    @Override
    public final void onStop() {
        super.onStop();
        // Pausing instead of releasing keeps the prepared media, so onStart can resume it.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    // 释放播放器资源
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // 移除所有待执行的更新任务
        if (progressUpdater != null) {
            handler.removeCallbacks(progressUpdater);
        }
        if (player != null) {
            // Release frees the player's resources. Clearing the field makes onStart and onStop
            // skip the released instance.
            player.release();
            player = null;
        }
    }




}
