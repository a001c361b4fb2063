/*
 * Dispatches one of many small tasks, chosen by the integer kind passed at construction, against a
 * single target object that each case casts to the type it expects. The cases cover fragment and
 * lifecycle hooks, serial executor draining, frame and progress animations, list auto-scrolling,
 * drawer peeking, bottom-sheet settling, download polling and a splash-screen network check.
 * Several cases repost the same instance through a Handler or postOnAnimation, so one object acts
 * as a repeating tick until a flag on its target stops it. Nothing is shared between instances;
 * all state lives on the target.
 */
package androidx.activity;

import android.animation.ValueAnimator;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import search.SearchAutoComplete;
import androidx.appcompat.widget.Toolbar;
import drawer.DrawerLayout;
import androidx.fragment.app.g0_2;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cache.TrackedReference;

import com.pritanex.app.ui.activity.login.NetworkErrorActivity;
import com.pritanex.app.ui.activity.login.SplashActivity;
import com.pritanex.app.ui.activity.play.LoadingPageActivity;
import com.pritanex.app.ui.activity.play.SingAlongActivity;
import sheet.BottomSheetBehavior;
import com.google.gson.Gson;
import bugly.ag;
import bugly.au;

import common.SlotHolder;

import drag.DragHelper;

import drawer.DrawerParams;
import drawer.DrawerPeeker;

import executor.HandlerTask;
import executor.SerialExecutor;

import fastscroll.FastScrollIndicator;

import java.util.concurrent.Future;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

import listview.SelectorListView;

import media.BufferedPeriod;
import media.SampleBuffer;

import menu.BatchingMenu;

import ref.ReferencePair;

import resource.ReleasableResource;

import scroll.AutoScroller;
import scroll.RampScroller;

import sheet.SheetSettler;

import source.ReleasableSource;

import ui.ToolbarMenuHost;

import app.util.AppUpdater;
import app.util.ToastUtils;

import view.ViewTagRegistry;

import app.ui.adapter.BluetoothDeviceViewHolder;

/**
 * The kind and target must be paired by the caller: a target of the wrong type for its kind fails
 * with a ClassCastException when run, and any kind above 27 falls to the default case, which
 * expects a SplashActivity.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the case in run; only 0 to 27 have their own branches.
     */
    public final int a;
    /**
     * The object the chosen case works on, cast anew in every branch.
     */
    public final Object b;

    public DispatchRunnable(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }

    /**
     * Drains the SerialExecutor queue on the current thread for kind 11, running tasks one at a
     * time until the queue is empty or another worker already holds it.
     */
    public void a() {
        boolean interrupted = false;
        boolean markedRunning = false;
        // The finally block puts back an interrupt that any task saw, after the loop has finished.
        try {
            while (true) {
                SerialExecutor serialExecutor = (SerialExecutor) this.b;
                ArrayDeque queue = serialExecutor.queue;
                Runnable runnable;
                synchronized (queue) {
                    // The running claim is taken once per call, under the same lock that guards
                    // the queue, so two workers can never drain it at once.
                    if (!markedRunning) {
                        // another worker is already draining the queue
                        if (serialExecutor.workerState == 4) {
                            return;
                        }
                        // workerRunCount is bumped for each worker that starts draining.
                        serialExecutor.workerRunCount++;
                        serialExecutor.workerState = 4;
                        markedRunning = true;
                    }
                    // An empty poll sets workerState to 1 inside the lock, so an execute that
                    // enqueues after this point sees the worker as stopped and can start a new
                    // one.
                    runnable = (Runnable) queue.poll();
                    if (runnable == null) {
                        serialExecutor.workerState = 1;
                        return;
                    }
                }
                // Clears the interrupt flag before each task so one task's interrupt does not leak
                // into the next; the flag is remembered and restored in the finally block.
                interrupted |= Thread.interrupted();
                try {
                    // Tasks run outside the lock, so a task may enqueue more work without
                    // deadlocking.
                    runnable.run();
                } catch (RuntimeException e) {
                    // A RuntimeException is logged and the loop goes on with the next task; an
                    // Error escapes to case 11.
                    androidx.camera.core.Logger.e("SequentialExecutor", "Exception while executing runnable " + runnable, e);
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final void run() {
        switch (this.a) {
            // Runs the back-press accessor but swallows two exceptions matched by exact message
            // text: the state-loss error and the null FragmentHostCallback handler. Any other
            // exception, or the same type with another message, is rethrown.
            case 0:
                try {
                    activity.ComponentActivity.e((activity.ComponentActivity) this.b);
                    return;
                } catch (IllegalStateException e) {
                    if (TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        return;
                    }
                    throw e;
                } catch (NullPointerException e) {
                    if (TextUtils.equals(e.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        return;
                    }
                    throw e;
                }
            case 1:
                fragment.SpecialEffectsAnimationEnd transition = (fragment.SpecialEffectsAnimationEnd) this.b;
                transition.b.endViewTransition(transition.c);
                transition.d.d();
                return;
            case 2:
                androidx.fragment.app.DialogFragment dialogFragment = (androidx.fragment.app.DialogFragment) this.b;
                dialogFragment.onDismiss(dialogFragment.getDialog());
                return;
            case 3:
                ((g0_2) this.b).x(true);
                return;
            case 4:
                Object pendingValue;
                // Takes the pending value and resets the field to the shared sentinel k in one
                // locked step, then delivers it outside the lock, so a post that arrives meanwhile
                // is kept as a new pending value.
                synchronized (((androidx.lifecycle.x_2) this.b).a) {
                    pendingValue = ((androidx.lifecycle.x_2) this.b).f;
                    ((androidx.lifecycle.x_2) this.b).f = androidx.lifecycle.x_2.k;
                }
                ((androidx.lifecycle.x_2) this.b).i(pendingValue);
                return;
            // A progress tick every 50 ms. Unpaused, progress climbs 2 per tick up to 95 and then
            // idles there, reposting; paused, it climbs 4 per tick up to 100. For example 94
            // becomes 96 and is clamped to 95; once paused, 95 goes to 99, then 103 is clamped to
            // 100, and the next tick opens SingAlongActivity.
            case 5:
                LoadingPageActivity loadingPageActivity = (LoadingPageActivity) this.b;
                Handler progressHandler = loadingPageActivity.handler;
                // Once stopped is set nothing is reposted, so the tick chain ends.
                if (!loadingPageActivity.stopped) {
                    int progressCap = loadingPageActivity.paused ? 100 : 95;
                    int currentProgress = loadingPageActivity.state;
                    if (currentProgress < progressCap) {
                        loadingPageActivity.state = currentProgress + (loadingPageActivity.paused ? 4 : 2);
                        if (loadingPageActivity.state > progressCap) {
                            loadingPageActivity.state = progressCap;
                        }
                        loadingPageActivity.updateProgress(loadingPageActivity.state);
                        progressHandler.postDelayed(this, 50L);
                    } else if (loadingPageActivity.paused && currentProgress >= 100) {
                        if (!loadingPageActivity.stopped) {
                            // stopped is set before navigating so a tick already queued cannot
                            // start the activity twice.
                            loadingPageActivity.stopped = true;
                            loadingPageActivity.state = 100;
                            loadingPageActivity.updateProgress(100);
                            Intent songIntent = new Intent(loadingPageActivity, SingAlongActivity.class);
                            // The song data is sent as JSON text; if conversion fails the error is
                            // logged and the activity still opens without the JSON extra.
                            if (loadingPageActivity.songData != null) {
                                try {
                                    String json = new Gson().toJson(loadingPageActivity.songData);
                                    songIntent.putExtra("songJson", json);
                                    songIntent.putExtra("song", loadingPageActivity.music);
                                    Log.d("LoadingPageActivity", "歌曲数据已转换为 JSON，长度: " + json.length());
                                } catch (Exception jsonError) {
                                    Log.e("LoadingPageActivity", "转换 SongData 为 JSON 失败", jsonError);
                                }
                            }
                            loadingPageActivity.startActivity(songIntent);
                            loadingPageActivity.finish();
                            return;
                        }
                        return;
                    } else {
                        progressHandler.postDelayed(this, 50L);
                        return;
                    }
                }
                return;
            case 6:
                // Steps through the signal-icon frames every 200 ms while animating. The index
                // wraps with a modulo, so with 3 frames it goes 0, 1, 2, 0.
                BluetoothDeviceViewHolder framePlayer = (BluetoothDeviceViewHolder) this.b;
                int[] frames = framePlayer.signalFrames;
                if (framePlayer.animating) {
                    ImageView imageView = framePlayer.signalIcon;
                    if (imageView != null) {
                        // With an empty frame array this check is false, so no frame is set and no
                        // modulo by zero happens.
                        if (framePlayer.frameIndex < frames.length) {
                            imageView.setImageResource(frames[framePlayer.frameIndex]);
                            framePlayer.frameIndex = (framePlayer.frameIndex + 1) % frames.length;
                        }
                        Handler frameHandler = framePlayer.handler;
                        // The chain stops when animating is cleared, or when the icon or the
                        // handler is null.
                        if (frameHandler != null) {
                            frameHandler.postDelayed(this, 200L);
                            return;
                        }
                    }
                    return;
                }
                return;
            case 7:
                glide.RequestManager manager = (glide.RequestManager) this.b;
                manager.c.j(manager);
                return;
            case 8:
                ag.c((List) this.b);
                return;
            case 9:
                au.a((au) this.b);
                return;
            case 10:
                SlotHolder callbackHolder = (SlotHolder) this.b;
                HandlerTask handlerTask = (HandlerTask) callbackHolder.task;
                // getAndSet(null) lets only one caller see the pending result, so the callback is
                // removed at most once.
                Object previous = handlerTask.pendingResult.getAndSet(null);
                if (previous != null) {
                    ((Handler) callbackHolder.handler).removeCallbacks(handlerTask);
                    return;
                }
                return;
            case 11:
                try {
                    // If an Error escapes the drain, the worker state is reset to 1 under the
                    // queue lock before rethrowing, so later work can start a fresh worker.
                    a();
                    return;
                } catch (Error error) {
                    synchronized (((SerialExecutor) this.b).queue) {
                        ((SerialExecutor) this.b).workerState = 1;
                        throw error;
                    }
                }
            case 12:
                // Each animation frame scrolls the list by an amount eased along a ramp and
                // reposts itself until the ramp has fully wound down or the list cannot scroll
                // further.
                AutoScroller autoScroller = (AutoScroller) this.b;
                SelectorListView scrollTarget = autoScroller.targetView;
                RampScroller rampScroller = autoScroller.scroller;
                if (autoScroller.animating) {
                    // The first frame after a start records the start time and clears stopTime, so
                    // the ramp begins at zero.
                    if (autoScroller.needsReset) {
                        autoScroller.needsReset = false;
                        rampScroller.startTime = AnimationUtils.currentAnimationTimeMillis();
                        rampScroller.stopTime = -1L;
                        rampScroller.lastTime = rampScroller.startTime;
                        rampScroller.stopValue = 0.5f;
                    }
                    // Ends when a stop time has been set and the ramp-down period after it has
                    // passed, or when canScroll says no.
                    if (!(rampScroller.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > rampScroller.stopTime + rampScroller.rampDownDuration) && autoScroller.canScroll()) {
                        // A single ACTION_CANCEL (action 3) is sent to the list so its own touch
                        // handling lets go while the auto-scroll moves it.
                        if (autoScroller.needsCancel) {
                            autoScroller.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            scrollTarget.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        if (rampScroller.lastTime == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        float rampValue = rampScroller.getValueAt(currentAnimationTimeMillis);
                        // The delta is elapsed milliseconds times the curve -4v²+4v times deltaY.
                        // At v = 0.5 the curve is 1, so 16 ms with deltaY 2 scrolls 32 px; at v =
                        // 0.25 the curve is 0.75, giving 24 px.
                        int scrollDelta = (int) ((currentAnimationTimeMillis - rampScroller.lastTime) * ((((-4.0f) * rampValue) * rampValue) + (4.0f * rampValue)) * rampScroller.deltaY);
                        // lastTime is advanced each frame so the next delta counts only the new
                        // elapsed time.
                        rampScroller.lastTime = currentAnimationTimeMillis;
                        autoScroller.listTarget.scrollListBy(scrollDelta);
                        WeakHashMap viewRegistry = ViewTagRegistry.registry;
                        scrollTarget.postOnAnimation(this);
                        return;
                    }
                    // Clearing animating means no further frame is posted.
                    autoScroller.animating = false;
                    return;
                }
                return;
            case 13:
                ((Future) this.b).cancel(true);
                return;
            case 14:
                ReferencePair pair = (ReferencePair) this.b;
                pair.second = null;
                pair.first = null;
                return;
            // Rebuilds the toolbar's panel menu from the window callback.
            case 15:
                ToolbarMenuHost menuHost = (ToolbarMenuHost) this.b;
                Window.Callback callback = menuHost.windowCallback;
                Menu panelMenu = menuHost.getMenu();
                BatchingMenu batchingMenu = panelMenu instanceof BatchingMenu ? (BatchingMenu) panelMenu : null;
                if (batchingMenu != null) {
                    // Updates are suspended while the menu is cleared and refilled, and the
                    // finally block resumes them even if a callback throws.
                    batchingMenu.suspendUpdates();
                }
                try {
                    panelMenu.clear();
                    // If either callback declines, the menu is left empty.
                    if (!callback.onCreatePanelMenu(0, panelMenu) || !callback.onPreparePanel(0, null, panelMenu)) {
                        panelMenu.clear();
                    }
                    return;
                } finally {
                    if (batchingMenu != null) {
                        batchingMenu.resumeUpdates();
                    }
                }
            case 16:
                ((DragHelper) this.b).setDragState(0);
                return;
            case 17:
                TextView gradientText = (TextView) this.b;
                // The gradient spans the view's current width, so it needs to run after layout,
                // when getWidth is no longer 0.
                LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, gradientText.getWidth(), 0.0f, new int[]{-1, -7114533}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
                gradientText.getPaint().setShader(linearGradient);
                gradientText.invalidate();
                return;
            // Polls the DownloadManager every 300 ms for the update download and shows progress.
            case 18:
                AppUpdater appUpdater = (AppUpdater) this.b;
                // Polling happens only while a manager exists and a positive download id has been
                // recorded.
                if (appUpdater.downloadManager != null && appUpdater.downloadId > 0) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(appUpdater.downloadId);
                    try {
                        Cursor cursor = appUpdater.downloadManager.query(query);
                        if (cursor != null) {
                            try {
                                if (cursor.moveToFirst()) {
                                    int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                                    long totalSize = cursor.getLong(cursor.getColumnIndexOrThrow("total_size"));
                                    long downloadedSize = cursor.getLong(cursor.getColumnIndexOrThrow("bytes_so_far"));
                                    // With a known size the bar shows a percent: 5,242,880 of
                                    // 20,971,520 bytes gives 25%.
                                    if (totalSize > 0) {
                                        int percent = (int) (downloadedSize * 100.0f / totalSize);
                                        ProgressBar progressBar = appUpdater.progressBar;
                                        if (progressBar != null) {
                                            progressBar.setIndeterminate(false);
                                            appUpdater.progressBar.setProgress(percent);
                                        }
                                        TextView percentText = appUpdater.progressText;
                                        if (percentText != null) {
                                            percentText.setText(percent + "%");
                                        }
                                    } else {
                                        ProgressBar indeterminateBar = appUpdater.progressBar;
                                        if (indeterminateBar != null) {
                                            indeterminateBar.setIndeterminate(true);
                                        }
                                        TextView sizeText = appUpdater.progressText;
                                        if (sizeText != null) {
                                            sizeText.setText(String.format(Locale.getDefault(), "已下载 %.1fMB", downloadedSize / 1024.0f / 1024.0f));
                                        }
                                    }
                                    // Status 16 is DownloadManager.STATUS_FAILED; a failure toast
                                    // is shown and the timeout is cancelled.
                                    if (status == 16) {
                                        ToastUtils.show("下载失败");
                                        appUpdater.cancelTimeout();
                                    }
                                }
                            } catch (Throwable cursorError) {
                                try {
                                    cursor.close();
                                } catch (Throwable closeError) {
                                    cursorError.addSuppressed(closeError);
                                }
                                throw cursorError;
                            }
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    } catch (Exception ignored) {
                    }
                    if (appUpdater.timeoutTask == this) { // cancelTimeout (failed, installing) stops the poll
                        appUpdater.handler.postDelayed(this, 300L);
                    }
                    return;
                }
                return;
            case 19:
                // Slides a closed drawer in until edgeSize pixels show, as a peek. For a left
                // drawer of width 300 with edgeSize 20 the target left is -280; a right drawer's
                // target is the layout width minus edgeSize.
                DrawerPeeker peeker = (DrawerPeeker) this.b;
                DrawerLayout drawerLayout = peeker.drawerLayout;
                int edgeSize = peeker.dragHelper.edgeSize;
                int gravity = peeker.gravity;
                // Gravity 3 is Gravity.LEFT and 5 is Gravity.RIGHT.
                boolean leftEdge = gravity == 3;
                View drawerView;
                int targetLeft;
                if (leftEdge) {
                    drawerView = drawerLayout.d(3);
                    targetLeft = (drawerView != null ? -drawerView.getWidth() : 0) + edgeSize;
                } else {
                    drawerView = drawerLayout.d(5);
                    targetLeft = drawerLayout.getWidth() - edgeSize;
                }
                // Peeks only when the drawer is still further out than the target and
                // drawerLayout.f returns 0 for it.
                if (drawerView != null && ((leftEdge && drawerView.getLeft() < targetLeft) || (!leftEdge && drawerView.getLeft() > targetLeft))) {
                    if (drawerLayout.f(drawerView) == 0) {
                        DrawerParams drawerParams = (DrawerParams) drawerView.getLayoutParams();
                        peeker.dragHelper.smoothSlideViewTo(drawerView, targetLeft, drawerView.getTop());
                        drawerParams.isPeeking = true;
                        drawerLayout.invalidate();
                        // The drawer on the other side is passed to drawerLayout.b while this one
                        // peeks.
                        View otherDrawer = drawerLayout.d(gravity == 3 ? 5 : 3);
                        if (otherDrawer != null) {
                            drawerLayout.b(otherDrawer);
                        }
                        // ACTION_CANCEL goes to every child once; setting q afterwards keeps it
                        // from being sent again.
                        if (!drawerLayout.q) {
                            long cancelTime = SystemClock.uptimeMillis();
                            MotionEvent cancelDrawerEvent = MotionEvent.obtain(cancelTime, cancelTime, 3, 0.0f, 0.0f, 0);
                            int childCount = drawerLayout.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                drawerLayout.getChildAt(i).dispatchTouchEvent(cancelDrawerEvent);
                            }
                            cancelDrawerEvent.recycle();
                            drawerLayout.q = true;
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 20:
                // Releases a buffered period: every sample buffer is reset and its session, if
                // any, is handed its key and dropped, then the loader's held resource is released
                // and its task cleared.
                BufferedPeriod period = (BufferedPeriod) ((ReleasableSource) this.b);
                for (SampleBuffer sampleBuffer : period.sampleQueues) {
                    sampleBuffer.reset(true);
                    androidx.fragment.app.u_2 session = sampleBuffer.session;
                    if (session != null) {
                        session.B(sampleBuffer.sessionKey);
                        sampleBuffer.session = null;
                        sampleBuffer.sessionData = null;
                    }
                }
                SlotHolder loaderState = period.loaderState;
                ReleasableResource heldResource = (ReleasableResource) loaderState.resource;
                if (heldResource != null) {
                    heldResource.release();
                    loaderState.resource = null;
                }
                loaderState.task = null;
                return;
            case 21:
                SelectorListView selectorList = (SelectorListView) this.b;
                // Clearing the pending update first lets drawableStateChanged run without a later
                // duplicate.
                selectorList.pendingSelectorUpdate = null;
                selectorList.drawableStateChanged();
                return;
            case 22:
                SearchAutoComplete searchText = (SearchAutoComplete) this.b;
                // The keyboard is shown only if a request is still pending, and the flag is
                // cleared so it is shown once.
                if (searchText.hasPendingShowSoftInputRequest) {
                    ((InputMethodManager) searchText.getContext().getSystemService("input_method")).showSoftInput(searchText, 0);
                    searchText.hasPendingShowSoftInputRequest = false;
                    return;
                }
                return;
            case 23:
                ((Toolbar) this.b).showOverflowMenu();
                return;
            // Blocks on the ReferenceQueue and passes each cleared reference to
            // onReferenceCleared; interruption restores the interrupt flag and is the only way out
            // of the loop.
            case 24:
                SlotHolder referenceHolder = (SlotHolder) this.b;
                // waits for cleared references until the thread ends
                while (true) {
                    try {
                        referenceHolder.onReferenceCleared((TrackedReference) ((ReferenceQueue) referenceHolder.resource).remove());
                    } catch (InterruptedException interruptedError) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            case 25:
                SheetSettler settler = (SheetSettler) this.b;
                // posted is cleared first so settleTo can post this runnable again.
                settler.posted = false;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) settler.behavior;
                DragHelper sheetDragHelper = bottomSheetBehavior.M;
                // While the drag helper is still settling, settleTo posts the next step toward the
                // target state.
                if (sheetDragHelper != null && sheetDragHelper.continueSettling()) {
                    settler.settleTo(settler.targetState);
                    return;
                } else {
                    if (bottomSheetBehavior.L == 2) {
                        bottomSheetBehavior.C(settler.targetState);
                        return;
                    }
                    return;
                }
            case 26:
                // Fades the indicator out over 500 ms from its current animated value to 0.
                FastScrollIndicator indicator = (FastScrollIndicator) this.b;
                ValueAnimator valueAnimator = indicator.showHideAnimator;
                int animationState = indicator.animationState;
                // State 1 cancels the running animation before reversing it; state 2 fades
                // directly; any other state leaves it alone.
                if (animationState == 1) {
                    valueAnimator.cancel();
                } else if (animationState != 2) {
                    return;
                }
                // State 3 is set before starting so a repeated run does nothing.
                indicator.animationState = 3;
                valueAnimator.setFloatValues((Float) valueAnimator.getAnimatedValue(), 0.0f);
                valueAnimator.setDuration(500L);
                valueAnimator.start();
                return;
            case 27:
                ((StaggeredGridLayoutManager) this.b).onScrollStateChanged(0);
                return;
            default:
                // Proceeds past the splash screen when an active network is connected; otherwise
                // opens NetworkErrorActivity.
                int defaultFlag = SplashActivity.DEFAULT_FLAG;
                SplashActivity splashActivity = (SplashActivity) this.b;
                ConnectivityManager connectivityManager = (ConnectivityManager) splashActivity.getSystemService("connectivity");
                NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    splashActivity.navigateNext();
                    return;
                }
                Intent errorIntent = new Intent(splashActivity.activeInstance, NetworkErrorActivity.class);
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, needed because the activity is
                // started from the application context, not from an activity.
                errorIntent.addFlags(268435456);
                app.util.AppGlobals.appContext.startActivity(errorIntent);
                return;
        }
    }
}
