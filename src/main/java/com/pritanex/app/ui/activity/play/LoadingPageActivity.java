package com.pritanex.app.ui.activity.play;

import android.media.AudioTrack;
import android.media.Spatializer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.i_2;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import app.play.callback.LoadingPageRunnable;

import com.pritanex.app.R;
import com.pritanex.app.bean.model.SongData;
import com.pritanex.app.bean.response.MusicResponse;
import com.pritanex.app.http.RetrofitClient;

import f3.m_2;
import f3.y0_2;

import h3.q_2;

import i3.d_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import k8.e0_2;
import k8.g0_2;
import k8.v0_2;

import l3.r_2;

import r2.a0_2;
import r2.c0_2;
import r2.d0_2;
import r2.f0_2;
import r2.t_2;
import r2.w_2;
import r2.x_2;
import r2.z_2;

import u2.a_2;
import u2.s_2;
import u2.v;

import app.main.BaseActivity;

import y2.c_2;
import y2.k_2;
import y2.l_2;
import y2.p0_2;
import y2.q0_2;
import y2.t0_2;
import y2.y_2;

import app.play.callback.LoadingPageApiCallback;

public class LoadingPageActivity extends BaseActivity {
    public ProgressBar progressBar;
    public TextView loadingText;
    public PlayerView videoBackground;
    public y_2 player;
    public MusicResponse.Music music;
    public SongData songData;
    public static final int DEFAULT=0;
    public int state=0;
    public boolean paused=false;
    public boolean stopped=false;
    // 定义一个进度更新任务
    public i_2 progressUpdater;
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
        // Without a "song" extra, onCreate stops here, before the views and the player are set up.
        // All later lifecycle methods check player for null, so they skip their player work after
        // this early return. A null intent does not return here: setup goes on with music null.
        if(getIntent()!=null){
            music=(MusicResponse.Music)getIntent().getSerializableExtra("song");
            if(music==null){
                return;
            }
        }
        View decorView=getWindow().getDecorView();
        // A LoadingPageRunnable with mode 1 is queued on the decor view, so it runs after the view
        // is attached. onResume queues mode 0 each time.
        decorView.post(new LoadingPageRunnable(this,1));
        progressBar = findViewById(R.id.progressBar);
        loadingText = findViewById(R.id.tvLoadingText);
        if (progressBar != null) {
            // With a maximum of 100, the value given to updateProgress is the same number shown as
            // the percentage. For example, 37 fills 37% of the bar and shows "37%".
            progressBar.setMax(100);
            progressBar.setProgress(0); // 初始进度设置为0
        }
        videoBackground=findViewById(R.id.videoBackground);
        k_2 builder = new k_2(this);
        // The check on builder.r runs before the flag is set. A second build from this same
        // builder would hit the check.
        a_2.j(!builder.r);
        builder.r = true;
        player = new y_2(builder);
        videoBackground.setPlayer(player);
        videoBackground.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        // The background video is a bundled raw resource of this package, addressed by an
        // android.resource URI.
        String uriVideo="android.resource://" + getPackageName() + "/" + R.raw.music;
        Uri videoUri = Uri.parse(uriVideo);
        // 创建媒体项
        r_2 dataSourceFactory = new r_2();
        e0_2 videoList = g0_2.b;
        v0_2 sublist = v0_2.e;
        List subtitleconfig = Collections.EMPTY_LIST;
        v0_2 list = v0_2.e;
        x_2 configBuilder = new x_2();
        a0_2 requestInfo = a0_2.a;

        // -9223372036854775807L equals Long.MIN_VALUE + 1. The same value is passed again when the
        // masked info and the message 17 payload are built.
        z_2 localconfig = videoUri != null ? new z_2(videoUri, null, null, subtitleconfig, list, -9223372036854775807L) : null;
        c0_2 mediaItem = new c0_2("",new w_2(dataSourceFactory),localconfig,new r2.y_2(configBuilder),f0_2.y,requestInfo);
        // 准备并开始播放
        y_2 player1 = player;
        player1.getClass();
        v0_2 mediaItems = g0_2.l(mediaItem);
        player1.h0();
        int number = mediaItems.d;
        ArrayList mediaSources = new ArrayList();
        for (int i = 0; i < number; i++) {
            mediaSources.add(player1.r.c((c0_2) mediaItems.get(i)));
        }
        player1.h0();
        player1.M(player1.Q0);
        player1.I();
        int changeReason = 2;
        player1.H++;
        ArrayList holders = player1.p;
        // All existing holders are dropped. The shuffle order is then rebuilt without their
        // indices. Entries in [0, removeCount) are removed, larger ones shift down by removeCount,
        // and negative ones stay as they are. For example, [2,0,3,1] with removeCount 2 becomes
        // [0,1].
        if (!holders.isEmpty()) {
            int removeCount = holders.size();
            // Removing from the end means no index shifts while the loop runs.
            for (int k = removeCount - 1; k >= 0; k--) {
                holders.remove(k);
            }
            y0_2 shuffleOrder = player1.M;
            int[] oldIndices = shuffleOrder.b;
            // The array size assumes exactly removeCount entries of b fall in [0, removeCount).
            // Any other count leaves slots unfilled or overruns the array.
            int[] newIndices = new int[oldIndices.length - removeCount];
            int removed = 0;
            for (int j = 0; j < oldIndices.length; j++) {
                int id = oldIndices[j];
                if (id < 0 || id >= removeCount) {
                    int target = j - removed;
                    if (id >= 0) {
                        id -= removeCount;
                    }
                    newIndices[target] = id;
                }else{
                    removed++;
                }
            }
            // The new Random is seeded from the old order's Random, so the sequence carries on
            // from the previous seed.
            player1.M = new y0_2(newIndices, new Random(shuffleOrder.a.nextLong()));
        }
        ArrayList newHolders = new ArrayList();
        for (int i = 0; i < mediaSources.size(); i++) {
            p0_2 holder = new p0_2((f3.a_2) mediaSources.get(i), player1.q);
            newHolders.add(holder);
            // The holders list is empty at this point, so inserting at i keeps the same order as
            // mediaItems.
            holders.add(i, new y2.x_2(holder.b, holder.a));
        }
        player1.M = player1.M.a(newHolders.size());
        t0_2 timeline = new t0_2(holders, player1.M);
        if (!timeline.p() && -1 >= timeline.d) {
            throw new t_2();
        }
        int windowIndex = timeline.a(player1.G);
        q0_2 maskedInfo = player1.S(player1.Q0, timeline, player1.T(timeline, windowIndex, -9223372036854775807L));
        int playbackState = maskedInfo.e;
        // A valid window only changes the state when the state is not 1. It becomes 4 when the
        // timeline reports p() or the index is past its count d. Otherwise it becomes 2.
        if (windowIndex != -1 && playbackState != 1) {
            playbackState = (timeline.p() || windowIndex >= timeline.d) ? 4 : 2;
        }
        q0_2 newInfo = maskedInfo.g(playbackState);
        player1.l.h.a(17, new y2.a0_2(newHolders, player1.M, windowIndex, v.E(-9223372036854775807L))).b();
        boolean discontinuity = (player1.Q0.b.a.equals(newInfo.b.a) || player1.Q0.a.p()) ? false : true;
        player1.f0(newInfo, 0, 1, discontinuity, 4, player1.J(newInfo), -1, false);
        player.a0(2);

        y_2 player2 = player;
        player2.h0();
        float volume = v.f((float) DEFAULT,0f,1f);
        // J0 is only updated, and listeners only told through event 22, when the value actually
        // changes. Setting the same volume again does nothing.
        if (player2.J0 != volume) {
            player2.J0 = volume;
            player2.Y(1, 2, Float.valueOf(player2.B.e * volume));
            player2.m.e(22, new l_2(volume));
        }
        player.V();
        y_2 player3 = player;
        player3.getClass();
        player3.h0();
        int command = player3.B.c(player3.O(), true);
        // changeReason starts at 2 and switches to 1 only when the command is 1. onStart uses the
        // same rule.
        if (command == 1) {
            changeReason = 1;
        }
        player3.e0(command, changeReason, true);
        // Any earlier updater is removed before the new one is posted. This keeps a single update
        // chain on the main-looper handler.
        if (progressUpdater != null) {
            handler.removeCallbacks(progressUpdater);
        }
        progressUpdater = new i_2(5,this);
        handler.post(progressUpdater);
        // music can only be null here when getIntent() returned null.
        if (music != null) {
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
            player.h0();
            int command = player.B.c(player.O(), true);
            // onStart passes true to c() and e0(). onStop passes false with reason 1 in every
            // case.
            player.e0(command, command == 1 ? 1 : 2, true);
        }
    }

    // 停止播放
    @Override
    public final void onStop() {
        super.onStop();
        if (player != null) {
            player.h0();
            int command = player.B.c(player.O(), false);
            player.e0(command, 1, false);
        }
    }

    // 释放播放器资源
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // 移除所有待执行的更新任务
        if (progressUpdater != null) {
            // The updater is removed first so it cannot post progress once the player is gone.
            handler.removeCallbacks(progressUpdater);
        }
        if (player != null) {
            StringBuilder builder = new StringBuilder("Release ")
                    .append(Integer.toHexString(System.identityHashCode(player))).append(" [AndroidXMedia3/1.3.1] [")
                    .append(v.e).append("] [");
            HashSet registeredModules = d0_2.a;
            String moduleNames;
            synchronized (d0_2.class) {
                moduleNames = d0_2.b;
            }
            a_2.s("ExoPlayerImpl", builder.append(moduleNames).append("]").toString());
            player.h0();
            int sdkInt = v.a;
            // Below SDK 21, the held AudioTrack is released and cleared here.
            if (sdkInt < 21) {
                AudioTrack track = player.P;
                if (track != null) {
                    track.release();
                    player.P = null;
                }
            }
            player.A.t();
            player.C.getClass();
            player.D.getClass();
            c_2 focusHelper = player.B;
            focusHelper.c = null;
            focusHelper.a();
            y2.e0_2 internalPlayer = player.l;
            boolean released;
            synchronized (internalPlayer) {
                // Release is only attempted if it has not happened yet and the internal thread is
                // still alive. Otherwise it counts as released, and no event 10 is sent.
                if (!internalPlayer.y && internalPlayer.j.getThread().isAlive()) {
                    internalPlayer.h.d(7);
                    internalPlayer.h0(new m_2(1, internalPlayer), internalPlayer.u);
                    released = internalPlayer.y;
                } else {
                    released = true;
                }
            }
            if (!released) {
                // When y is still false after the wait, event 10 is queued to listeners. This
                // happens before m.d() runs on the next line.
                player.m.e(10, new x1.g(4));
            }
            player.m.d();
            player.j.a.removeCallbacksAndMessages(null);
            d_2 meter = player.u;
            z2.c_2 analytics = player.s;
            CopyOnWriteArrayList listeners = (CopyOnWriteArrayList) ((i3.g) meter).b.b;
            // Removing inside the loop is allowed because a CopyOnWriteArrayList iterator walks a
            // snapshot. Each matching entry gets c set to true before it is removed.
            for (i3.c_2 entry : (CopyOnWriteArrayList<i3.c_2>) listeners) {
                if (entry.b == analytics) {
                    entry.c = true;
                    listeners.remove(entry);
                }
            }
            q0_2 playbackInfo = player.Q0;
            if (playbackInfo.o) {
                player.Q0 = playbackInfo.a();
            }
            // The playback info is first moved to state 1, then rebuilt from its own b. Its p is
            // then copied from r and q is zeroed.
            q0_2 idleInfo = player.Q0.g(1);
            player.Q0 = idleInfo;
            q0_2 resetInfo = idleInfo.b(idleInfo.b);
            player.Q0 = resetInfo;
            resetInfo.p = resetInfo.r;
            player.Q0.q = 0L;
            z2.c_2 collector = player.s;
            s_2 collectorHandler = collector.h;
            a_2.k(collectorHandler);
            collectorHandler.c(new o9.a_2(22, collector));
            q_2 selector = (q_2) player.i;
            Object lock = selector.c;
            synchronized (lock) {
                // Spatializer exists only from SDK 32, so the listener is detached only on those
                // versions and under the selector's lock.
                if (sdkInt >= 32) {
                    com.bumptech.glide.manager.l_2 spatializerHelper = selector.h;
                    if (spatializerHelper != null) {
                        h3.l_2 stateListener = (h3.l_2) spatializerHelper.d;
                        if (stateListener != null && (Handler) spatializerHelper.c != null) {
                            ((Spatializer) spatializerHelper.b).removeOnSpatializerStateChangedListener(stateListener);
                            ((Handler) spatializerHelper.c).removeCallbacksAndMessages(null);
                            spatializerHelper.c = null;
                            spatializerHelper.d = null;
                        }
                    }
                }
            }
            selector.a = null;
            selector.b = null;
            player.X();
            Surface surface = com.pritanex.app.R;
            if (surface != null) {
                surface.release();
                com.pritanex.app.R = null;
            }
            player.L0 = t2.c_2.b;
            // Clearing player makes onStart and onStop skip their player work after destroy.
            player = null;
        }
    }




}
