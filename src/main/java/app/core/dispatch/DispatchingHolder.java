/*
 * Lets one holder object stand in for many framework callback interfaces. Each constructor stores
 * an int type selector and a delegate, and each interface method casts the delegate to the
 * concrete class it expects and forwards the work to it, so a delegate of the wrong class fails
 * with ClassCastException. The type decides the branch wherever one method serves several
 * delegates, as in onSuccess, onFailure and attachCompleter. Beyond forwarding, it checks Matroska
 * element values, reads block payloads into a MatroskaExtractor delegate, and loads Lottie
 * compositions from a stream, optionally through a temporary cache file that is renamed once
 * parsing succeeds.
 */
package app.core.dispatch;

import androidx.core.util.Pools;
import androidx.core.util.Preconditions;
import app.audio.PlayerEventNotifier;
import app.audio.CodecAudioRenderer;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;

import toolbar.ActionMenuView;
import toolbar.Toolbar;
import toolbar.ToolbarActionBar;
import coordinator.CoordinatorLayout;
import androidx.fragment.app.d0_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.g0_2;
import fragment.DialogFragment;
import androidx.fragment.app.u_2;
import androidx.fragment.app.z_2;
import androidx.lifecycle.Observer;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.LifecycleOwner;

import codec.io.VarIntReader;

import com.pritanex.app.ui.activity.play.LoadingPageActivity;
import behavior.SwipeDismissBehavior;

import androidx.camera.core.impl.utils.executor.CameraXExecutors;

import androidx.camera.core.impl.utils.futures.FutureCallback;
import androidx.camera.core.internal.TargetConfig;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.exoplayer.mediacodec.DefaultMediaCodecAdapterFactory;
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter;
import androidx.media3.exoplayer.mediacodec.SynchronousMediaCodecAdapter;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;

import com.bumptech.glide.util.GlideSuppliers;
import com.bumptech.glide.util.pool.FactoryPools;

import androidx.appcompat.view.menu.MenuBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeoutException;
import java.util.zip.ZipInputStream;

import toolbar.ActionMenuItemClickListener;
import toolbar.ToolbarMenuItemClickListener;

import androidx.media3.extractor.TrackOutput.CryptoData;
import extractor.ExtractorInput;

import engine.EngineJobListener;
import engine.EngineJob;

import app.core.dispatch.CacheFileType;
import app.core.dispatch.SingAlongKeyListener;

import camera.SynchronizedCaptureSession;
import camera.Camera2CameraImpl;
import camera.CaptureSession;
import camera.CaptureSessionState;

import executor.GlideExecutor;

import androidx.media3.common.ColorInfo;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.ParserException;

import androidx.media3.common.util.Util;

import view.ViewTagRegistry;
import view.OnApplyWindowInsetsListener;
import view.WindowInsetsCompat;

import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.SessionConfig;
import camera.h1_2;
import camera.UseCaseConfigBuilder;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.camera.core.impl.MutableConfig;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.OptionsBundle;
import coordinator.CoordinatorLayoutParams;
import camera.SessionErrorTask;
import camera.CameraStateError;
import accessibility.AccessibilityViewCommand;
import recorder.Recorder;
import camera.TargetUseCase;
import camera.TargetUseCaseConfig;
import engine.EngineJobFactory;
import view.WindowInsetsCompatImpl;
import extractor.MatroskaExtractor;
import media.MediaValue;
import media.KindNumberedObject;
import text.SubtitleParserFactory;
import text.TextMarkerCallback;
import lottie.LottieLogger;

/**
 * Holder that implements several callback interfaces at once. {@code delegate} holds the target
 * object and {@code type} selects the behaviour where one interface method serves several callers.
 */
public final class DispatchingHolder implements
        Observer,
        ActivityResultCallback,
        GlideSuppliers.GlideSupplier,
        MediaCodecAdapter.Factory,
        CallbackToFutureAdapter.Resolver,
        MenuBuilder.Callback,
        ToolbarMenuItemClickListener,
        TextMarkerCallback,
        OnApplyWindowInsetsListener,
        UseCaseConfigBuilder,
        FutureCallback,
        AccessibilityViewCommand,
        FactoryPools.Factory
{

    /**
     * Fixed at construction. The branching methods compare it against constant codes, and any code
     * they don't list falls into their default branch.
     */
    public final int type;
    /**
     * Target of all forwarding and never reassigned. Each method casts it to the class it needs,
     * so the holder must only be handed to callers whose methods match the delegate's class.
     */
    public final Object delegate;

    public DispatchingHolder(int type, Object delegate) {
        this.type = type;
        this.delegate = delegate;
    }

    /**
     * The config argument is not stored. The holder gets type 0 and keeps only the listener, which
     * loadComposition later casts back from delegate.
     */
    public DispatchingHolder(SingAlongKeyListener cache, SubtitleParserFactory config) {
        this.type = 0;
        this.delegate = cache;
    }

    /**
     * Builds its own delegate: code 14 gets a new SubtitleParserFactory, code 25 an empty
     * ArrayDeque, and every other code a plain Object.
     */
    public DispatchingHolder(int type) {
        this.type = type;
        switch (type) {
            case 14:
                this.delegate = new SubtitleParserFactory(0);
                break;
            case 25:
                this.delegate = new ArrayDeque<>();
                break;
            default:
                this.delegate = new Object();
        }
    }

    /**
     * Wraps a mutable options bundle as type 18 and normalises its target settings before any use:
     * the target class is forced to TargetUseCase and a target name is filled in when absent.
     */
    public DispatchingHolder(MutableOptionsBundle config) {
        this.type = 18;
        this.delegate = config;

        // Only TargetUseCase is accepted as target class; a target name is generated when missing
        Object targetName = null;
        Object targetClass = null;
        // An IllegalArgumentException from retrieveOption leaves targetClass null, so that case is
        // handled like an unset option.
        try {
            targetClass = config.retrieveOption(TargetConfig.OPTION_TARGET_CLASS);
        } catch (IllegalArgumentException ignored) {
        }
        // A non-Class value stored under the option would fail this cast with ClassCastException.
        Class tc = (Class) targetClass;
        // Any other preset class is rejected before TargetUseCase is written, so a conflicting value is
        // never silently replaced.
        if (tc != null && !tc.equals(TargetUseCase.class)) {
            throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + tc);
        }
        MutableOptionsBundle pi = (MutableOptionsBundle) delegate;
        // Runs only after the check above has passed, so at this point the option was either unset
        // or already TargetUseCase.
        pi.insertOption(TargetConfig.OPTION_TARGET_CLASS, TargetUseCase.class);

        try {
            targetName = pi.retrieveOption(TargetConfig.OPTION_TARGET_NAME);
        } catch (IllegalArgumentException ignored) {
        }
        // An existing name is kept. Otherwise the name is the canonical class name, a hyphen and a
        // random UUID, so two holders built from unnamed bundles get distinct names.
        if (targetName == null) {
            String name = TargetUseCase.class.getCanonicalName() + "-" + UUID.randomUUID();
            pi.insertOption(TargetConfig.OPTION_TARGET_NAME, name);
        }
    }

    public static MediaValue create(Object source) {
        new KindNumberedObject(23);
        source.getClass();
        new HashMap<>();
        throw null;
    }

    /**
     * Logs the error, then hands it to the renderer's event notifier. The report is posted to the
     * notifier's handler, so it runs on that handler's thread later; with no handler set, nothing
     * beyond the log happens.
     */
    public void reportAudioSinkError(Exception e) {
        androidx.media3.common.util.Log.e("MediaCodecAudioRenderer", "Audio sink error", e);
        PlayerEventNotifier l = ((CodecAudioRenderer) delegate).eventNotifier;
        Handler h = l.handler;
        if (h != null) {
            h.post(new media.AudioSinkErrorTask(l, e, 6));
        }
    }

    @Override
    public void onChanged(Object obj) {
        // Acts only when the observed owner is non-null and the fragment's Y flag is set. A null
        // owner or a cleared flag leaves everything untouched.
        LifecycleOwner owner = (LifecycleOwner) obj;
        DialogFragment dialogFragment = (DialogFragment) delegate;
        if (owner != null && dialogFragment.Y) {
            View view = dialogFragment.C();
            // A view that already has a parent is rejected before L0 is touched, because a view
            // can be attached to only one parent.
            if (view.getParent() != null) {
                throw new IllegalStateException("DialogFragment can not be attached to a container view");
            }
            // With L0 null the view is fetched and checked but not placed anywhere.
            if (dialogFragment.L0 != null) {
                if (g0_2.E(3)) {
                    Log.d("FragmentManager", "DialogFragment " + this + " setting the content view on " + dialogFragment.L0);
                }
                dialogFragment.L0.setContentView(view);
            }
        }
    }

    @Override
    public void onSuccess(Object value) {
        // Code 20 ends the recording with the recorder's O value. Code 27 calls C(5) only when the
        // camera's n.a is 2 and z_3 is 4. Every other code ignores the call, and value itself is
        // never read.
        switch (type) {
            case 20: {
                androidx.camera.core.Logger.d("Recorder", "Encodings end successfully.");
                Recorder recorder = (Recorder) delegate;
                recorder.b(recorder.O);
                return;
            }
            case 27: {
                Camera2CameraImpl camera = (Camera2CameraImpl) delegate;
                if (camera.n.a == 2 && camera.z_3 == 4) {
                    ((Camera2CameraImpl) delegate).C(5);
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public Object get() {
        // Looks up the ConnectivityManager from the delegate Context on every call; nothing is
        // cached here.
        return (ConnectivityManager) ((Context) delegate).getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        // Forwards mode changes to the menu view's v callback. With none set, the change is
        // dropped.
        MenuBuilder.Callback modeCallback = ((ActionMenuView) delegate).v;
        if (modeCallback != null) {
            modeCallback.onMenuModeChange(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        ActionMenuItemClickListener callback = ((ActionMenuView) delegate).A;
        if (callback != null) {
            Toolbar toolbar = (Toolbar) ((u_2) callback).b;
            // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed
            // during the loop don't disturb it.
            for (Object listener : (CopyOnWriteArrayList) toolbar.G.b) {
                if (((z_2) listener).a.o()) {
                    return true;
                }
            }
            ToolbarMenuItemClickListener toolbarMenuListener = toolbar.I;
            if (toolbarMenuListener != null) {
                // toolbar.I is cast to DispatchingHolder with a ToolbarActionBar delegate. Any other
                // listener there would fail the cast.
                return ((ToolbarActionBar) ((DispatchingHolder) toolbarMenuListener).delegate).c.onMenuItemSelected(0, item);
            }
        }
        return false;
    }

    @Override
    public WindowInsetsCompat d(View view, WindowInsetsCompat insets) {
        // New insets are applied only when they differ from the stored n, so repeated identical
        // dispatches skip the relayout.
        WindowInsetsCompatImpl normalized = insets.impl;
        CoordinatorLayout truth = ((CoordinatorLayout) delegate);
        if (!Objects.equals(truth.n, insets)) {
            truth.n = insets;
            // The layout draws itself only while insets.d() is positive or a background exists;
            // otherwise setWillNotDraw(true) lets it skip drawing.
            boolean inProgress = insets.d() > 0;
            truth.o = inProgress;
            truth.setWillNotDraw(!inProgress && truth.getBackground() == null);
            if (!normalized.m()) {
                int count = truth.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = truth.getChildAt(i);
                    WeakHashMap treeSet = ViewTagRegistry.registry;
                    if (child.getFitsSystemWindows() && ((CoordinatorLayoutParams) child.getLayoutParams()).behavior != null && normalized.m()) {
                        break;
                    }
                }
            }
            // Layout is requested once per change, whatever the child loop found.
            truth.requestLayout();
        }
        // The same insets object is returned, unchanged.
        return insets;
    }

    @Override
    public MediaCodecAdapter createAdapter(MediaCodecAdapter.Configuration rec) throws IOException {
        int sdk = Util.SDK_INT;
        // Below API 28, the synchronous adapter is always used. API 28–30 uses it unless the package manager
        // reports the feature tested here. API 31 and up always takes the asynchronous adapter.
        if (sdk >= 23) {
            if (sdk < 31) {
                // The delegate is cast only on API 23 to 30. On other levels any delegate passes
                // this method.
                Context context = (LoadingPageActivity) delegate;
                if (sdk < 28 || !context.getPackageManager().hasSystemFeature("com.amazon.hardware.tv_screen")) {
                    return new SynchronousMediaCodecAdapter.Factory().createAdapter(rec);
                }
            }
            // The track type is used only in the log message. forceEnableAsynchronous asks the
            // default factory for the asynchronous adapter.
            int k = MimeTypes.getTrackType(rec.format.sampleMimeType);
            androidx.media3.common.util.Log.d("DMCodecAdapterFactory",
                    "Creating an asynchronous MediaCodec adapter for track type " + Util.getTrackTypeString(k));
            return new DefaultMediaCodecAdapterFactory().forceEnableAsynchronous().createAdapter(rec);
        }
        return new SynchronousMediaCodecAdapter.Factory().createAdapter(rec);
    }

    @Override
    public void onFailure(Throwable error) {
        // Branches on type like onSuccess: 20 for the recorder, 27 for camera configuration, 28
        // for an opening capture session, and any other code treats the delegate as a
        // SynchronizedCaptureSession whose opening failed.
        switch (type) {
            case 20: {
                Recorder recorder = (Recorder) delegate;
                // A null recorder.n fails checkState with IllegalStateException before anything is
                // logged.
                Preconditions.checkState(recorder.n != null, "In-progress recording shouldn't be null");
                recorder.n.getClass();
                androidx.camera.core.Logger.d("Recorder", "Encodings end with error: " + error);
                // Passes 8 when recorder.y is null and 6 otherwise. The throwable itself is only
                // logged.
                recorder.b(recorder.y == null ? 8 : 6);
                return;
            }
            case 27: {
                // A closed surface is routed to the error listener of the session config that
                // holds it, instead of the generic handling below.
                if (error instanceof DeferrableSurface.SurfaceClosedException) {
                    Camera2CameraImpl camera = (Camera2CameraImpl) delegate;
                    DeferrableSurface surface = ((DeferrableSurface.SurfaceClosedException) error).getDeferrableSurface();
                    h1_2 sessionConfig = null;
                    // Only the first session config holding the closed surface is used, and only
                    // its first error listener is posted on the CameraXExecutors.mainThreadExecutor() executor. With no match
                    // the error is dropped.
                    for (h1_2 config : (Collection<h1_2>) camera.a.o()) {
                        if (config.b().contains(surface)) {
                            sessionConfig = config;
                            break;
                        }
                    }
                    if (sessionConfig != null) {
                        Camera2CameraImpl owner = (Camera2CameraImpl) delegate;
                        Executor executor = CameraXExecutors.mainThreadExecutor();
                        List errorListeners = sessionConfig.e;
                        if (!errorListeners.isEmpty()) {
                            SessionConfig.ErrorListener errorListener = (SessionConfig.ErrorListener) errorListeners.get(0);
                            owner.r("Posting surface closed", new Throwable());
                            executor.execute(new SessionErrorTask(errorListener, sessionConfig));
                            return;
                        }
                    }
                    return;
                }
                // A cancelled configuration is only logged. Other errors call D with an CameraStateError
                // error when z_3 is 4.
                if (error instanceof CancellationException) {
                    ((Camera2CameraImpl) delegate).r("Unable to configure camera cancelled", null);
                } else {
                    if (((Camera2CameraImpl) delegate).z_3 == 4) {
                        ((Camera2CameraImpl) delegate).D(4, new CameraStateError(4, error), true);
                    }
                    if (error instanceof CameraAccessException) {
                        ((Camera2CameraImpl) delegate).r("Unable to configure camera due to " + error.getMessage(), null);
                    } else if (error instanceof TimeoutException) {
                        androidx.camera.core.Logger.e("Camera2CameraImpl",
                                "Unable to configure camera " + ((Camera2CameraImpl) delegate).h.a + ", timeout!");
                    }
                }
                return;
            }
            case 28:
                // Holds the monitor of CaptureSession.a while reading state l and calling b(), so
                // other code synchronized on the same object sees these as one step.
                synchronized (((CaptureSession) delegate).a) {
                    ((SynchronizedCaptureSession) ((CaptureSession) delegate).e.b).q();
                    int state = CaptureSessionState.h(((CaptureSession) delegate).l);
                    // b() runs only when the state code from h is 3, 5 or 6 and the failure is not
                    // a cancellation. Other states, or a cancellation, leave the session as q()
                    // left it.
                    if ((state == 3 || state == 5 || state == 6) && !(error instanceof CancellationException)) {
                        androidx.camera.core.Logger.e("CaptureSession",
                                "Opening session with fail ".concat(CaptureSessionState.j(((CaptureSession) delegate).l)), error);
                        ((CaptureSession) delegate).b();
                    }
                }
                return;
            default: {
                // n() is called on the failed session first, then on every session the repository
                // lists before it. The loop stops at the failed session, so sessions listed after
                // it are left alone; if it is not listed, every listed session gets n().
                SynchronizedCaptureSession session = (SynchronizedCaptureSession) delegate;
                session.n();
                camera.CaptureSessionRepository repository = session.b;
                ArrayList list = repository.f();
                int size = list.size();
                int index = 0;
                while (index < size) {
                    Object item = list.get(index);
                    index++;
                    SynchronizedCaptureSession other = (SynchronizedCaptureSession) item;
                    if (other == session) {
                        break;
                    }
                    other.n();
                }
                // Removal happens under the repository's b lock, and removing a session the set
                // doesn't hold changes nothing.
                synchronized (repository.b) {
                    ((LinkedHashSet) repository.e).remove(session);
                }
                return;
            }
        }
    }

    @Override
    public Object create() {
        // Builds a fresh EngineJob on every call from the factory's executors, listeners and pool.
        // A field holding any other type fails its cast.
        EngineJobFactory h = (EngineJobFactory) delegate;
        return new EngineJob((GlideExecutor) h.diskCacheExecutor, (GlideExecutor) h.sourceExecutor, (GlideExecutor) h.sourceUnlimitedExecutor, (GlideExecutor) h.animationExecutor, (EngineJobListener) h.engineJobListener, (EngineJobListener) h.resourceListener, (Pools.Pool) h.pool);
    }

    @Override
    public void onActivityResult(Object result) {
        // pollFirst takes the oldest pending entry from C, so results are paired with pending
        // requests oldest first.
        ActivityResult activityResult = (ActivityResult) result;
        g0_2 fragmentManager = (g0_2) delegate;
        d0_2 pendingResult = (d0_2) fragmentManager.C.pollFirst();
        // An empty queue makes pollFirst return null, and the result is logged and dropped.
        if (pendingResult == null) {
            Log.w("FragmentManager", "No Activities were started for result for " + this);
            return;
        }
        String str = pendingResult.a;
        int i = pendingResult.b;
        // The entry is already removed from the queue. If no fragment matches its key a, the
        // result is only logged and is lost; otherwise b is passed as the request code.
        Fragment fragment = fragmentManager.c.m(str);
        if (fragment == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + str);
        } else {
            fragment.onActivityResult(i, activityResult.getResultCode(), activityResult.getData());
        }
    }

    @Override
    public MutableConfig getMutableConfig() {
        // Returns the live bundle itself, not a new object.
        return (MutableOptionsBundle) delegate;
    }

    @Override
    public UseCaseConfig getUseCaseConfig() {
        // Wraps the bundle's current options, via OptionsBundle.from, in a TargetUseCaseConfig.
        return new TargetUseCaseConfig(OptionsBundle.from((MutableOptionsBundle) delegate));
    }

    @Override
    public boolean e(View view) {
        // Dismisses the view only when d.r(view) allows it: the view is moved by its full width,
        // made transparent, and then the listener, if any, is told.
        SwipeDismissBehavior d = (SwipeDismissBehavior) delegate;
        if (d.r(view)) {
            WeakHashMap a = ViewTagRegistry.registry;
            boolean rtl = view.getLayoutDirection() == 1;
            int dir = d.d;
            // Example: width 300, dir 1 and a left-to-right layout give -300, moving the view one
            // width to the left. Dir 0 moves left only in right-to-left layouts, and any dir other
            // than 0 or 1 always moves right.
            boolean dismissLeft = (dir == 0 && rtl) || (dir == 1 && !rtl);
            int distance = view.getWidth();
            if (dismissLeft) distance = -distance;
            view.offsetLeftAndRight(distance);
            view.setAlpha(0f);
            if (d.listener != null) {
                d.listener.onDismiss(view);
            }
            return true;
        }
        return false;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer listener) {
        // The completer can be stored only once; a second attach fails checkState. Code 9 expects
        // a FutureChain delegate and any other code a ListFuture. The returned string is only a
        // descriptive tag.
        switch (type) {
            case 9: {
                futures.FutureChain chain = (futures.FutureChain) delegate;
                Preconditions.checkState(chain.b == null, "The result can only set once!");
                chain.b = listener;
                return "FutureChain[" + chain + "]";
            }
            default: {
                futures.ListFuture lf = (futures.ListFuture) delegate;
                Preconditions.checkState(lf.f == null, "The result can only set once!");
                lf.f = listener;
                return "ListFuture[" + this + "]";
            }
        }
    }

    /**
     * Applies an unsigned integer element; {@code id} selects the element.
     */
    public void setElementValue(int id, long v) throws ParserException {
        // Each id writes one value into the extractor's state, mostly onto the w track after
        // d.e(id) runs. Ids not listed here are ignored silently.
        MatroskaExtractor d = (MatroskaExtractor) delegate;
        // These checks only validate and store nothing. Any value other than the single accepted
        // one aborts parsing with ParserException.
        if (id == 20529) {
            if (v != 0L) {
                throw ParserException.createForMalformedContainer("ContentEncodingOrder " + v + " not supported", null);
            }
            return;
        }
        if (id == 20530) {
            if (v != 1L) {
                throw ParserException.createForMalformedContainer("ContentEncodingScope " + v + " not supported", null);
            }
            return;
        }
        switch (id) {
            case 131:
                d.e(id);
                // The (int) cast keeps only the low 32 bits of v, so values above
                // Integer.MAX_VALUE wrap; the same holds for every case below that narrows v.
                d.w.d = (int) v;
                return;
            case 136:
                d.e(id);
                d.w.W = v == 1L;
                return;
            case 155:
                // Cases 155, 179 and 231 pass v through l before storing it, while the other cases
                // store v unchanged or narrowed.
                d.K = d.l(v);
                return;
            case 159:
                d.e(id);
                d.w.P = (int) v;
                return;
            case 176:
                d.e(id);
                d.w.m = (int) v;
                return;
            case 179:
                d.b(id);
                d.E.a(d.l(v));
                return;
            case 186:
                d.e(id);
                d.w.n = (int) v;
                return;
            case 215:
                d.e(id);
                d.w.c = (int) v;
                return;
            case 231:
                d.D = d.l(v);
                return;
            case 238:
                d.R = (int) v;
                return;
            case 241:
                // Only the first 241 element is recorded. Setting G here makes later ones be
                // ignored while G stays true.
                if (!d.G) {
                    d.b(id);
                    d.F.a(v);
                    d.G = true;
                }
                return;
            case 251:
                d.S = true;
                return;
            case 16871:
                d.e(id);
                d.w.g = (int) v;
                return;
            case 16980:
                // Like the two checks before the switch, these cases only check: 16980 accepts
                // only 3, 17029 accepts 1 or 2, and 17143, 18401 and 18408 each accept one value.
                // Anything else throws ParserException.
                if (v != 3L) {
                    throw ParserException.createForMalformedContainer("ContentCompAlgo " + v + " not supported", null);
                }
                return;
            case 17029:
                if (v < 1L || v > 2L) {
                    throw ParserException.createForMalformedContainer("DocTypeReadVersion " + v + " not supported", null);
                }
                return;
            case 17143:
                if (v != 1L) {
                    throw ParserException.createForMalformedContainer("EBMLReadVersion " + v + " not supported", null);
                }
                return;
            case 18401:
                if (v != 5L) {
                    throw ParserException.createForMalformedContainer("ContentEncAlgo " + v + " not supported", null);
                }
                return;
            case 18408:
                if (v != 1L) {
                    throw ParserException.createForMalformedContainer("AESSettingsCipherMode " + v + " not supported", null);
                }
                return;
            case 21420:
                // Stored as an offset from s. Example: v 100 with s 4000 gives z 4100.
                d.z = v + d.s;
                return;
            case 21432: {
                int mode = (int) v;
                d.e(id);
                // Only inputs 0, 1, 3 and 15 are mapped, to 0, 2, 1 and 3. Any other value leaves
                // x as it was, although e(id) has still run.
                if (mode == 0) {
                    d.w.x = 0;
                } else if (mode == 1) {
                    d.w.x = 2;
                } else if (mode == 3) {
                    d.w.x = 1;
                } else if (mode == 15) {
                    d.w.x = 3;
                }
                return;
            }
            case 21680:
                d.e(id);
                d.w.p = (int) v;
                return;
            case 21682:
                d.e(id);
                d.w.r = (int) v;
                return;
            case 21690:
                d.e(id);
                d.w.q = (int) v;
                return;
            case 21930:
                d.e(id);
                d.w.V = v == 1L;
                return;
            case 21938: {
                d.e(id);
                MatroskaExtractor.Track track = d.w;
                // Sets y, the same flag that case 21947 sets, as well as storing o.
                track.y = true;
                track.o = (int) v;
                return;
            }
            case 21945: {
                d.e(id);
                int mode = (int) v;
                // The two values are swapped: 1 becomes 2 and 2 becomes 1. Any other value leaves
                // B unchanged.
                if (mode == 1) {
                    d.w.B = 2;
                } else if (mode == 2) {
                    d.w.B = 1;
                }
                return;
            }
            case 21946: {
                d.e(id);
                int transfer = ColorInfo.isoTransferCharacteristicsToColorTransfer((int) v);
                // ColorInfo returns −1 for values it cannot map, and the previous d.w.A is then kept.
                if (transfer != -1) {
                    d.w.A = transfer;
                }
                return;
            }
            case 21947: {
                d.e(id);
                d.w.y = true;
                int space = ColorInfo.isoColorPrimariesToColorSpace((int) v);
                // Follows the same rule as case 21946: an unmapped value leaves z unchanged, yet y
                // has already been set to true.
                if (space != -1) {
                    d.w.z = space;
                }
                return;
            }
            case 21948:
                d.e(id);
                d.w.C = (int) v;
                return;
            case 21949:
                d.e(id);
                d.w.D = (int) v;
                return;
            case 21998:
                d.e(id);
                d.w.f = (int) v;
                return;
            case 22186:
                d.e(id);
                d.w.S = v;
                return;
            case 22203:
                d.e(id);
                d.w.T = v;
                return;
            case 25188:
                d.e(id);
                d.w.Q = (int) v;
                return;
            case 30114:
                d.T = v;
                return;
            case 30321: {
                d.e(id);
                int mode = (int) v;
                // Values 0 to 3 are copied as they are, and anything else keeps the earlier s.
                if (mode == 0) {
                    d.w.s = 0;
                } else if (mode == 1) {
                    d.w.s = 1;
                } else if (mode == 2) {
                    d.w.s = 2;
                } else if (mode == 3) {
                    d.w.s = 3;
                }
                return;
            }
            case 2352003:
                d.e(id);
                d.w.e = (int) v;
                return;
            case 2807729:
                // Stored raw in t, with no offset or l conversion.
                d.t = v;
                return;
            default:
                return;
        }
    }

    /**
     * Reads the payload of a binary element; {@code id} selects the element.
     */
    public void parseBlock(int id, int dataSize, ExtractorInput input) throws ParserException {
        int j;
        MatroskaExtractor d = (MatroskaExtractor) delegate;
        VarIntReader varIntReader = d.b;
        SparseArray<MatroskaExtractor.Track> tracks = d.c;
        util.ParsableByteArray scratchBytes = d.k;
        util.ParsableByteArray scratch = d.i;
        switch (id) {
            case 161:
            case 163:
                if (d.I == 0) {
                    // The byte length of the track number is saved in P, because every size
                    // computed below subtracts those bytes from dataSize.
                    d.O = (int) varIntReader.readVarInt(input, false, true, 8);
                    d.P = varIntReader.length;
                    d.K = -9223372036854775807L;
                    d.I = 1;
                    scratch.C(0);
                }
                MatroskaExtractor.Track track = tracks.get(d.O);
                if (track == null) {
                    input.skipFully(dataSize - d.P);
                    d.I = 0;
                } else {
                    track.Y.getClass();
                    if (d.I == 1) {
                        d.i(input, 3);
                        // Bits 1 and 2 of the third header byte select the lacing mode: 0 means a
                        // single sample, 2 equal-size laces, and 1 and 3 laces with coded sizes.
                        int flags = (scratch.a[2] & 6) >> 1;
                        if (flags == 0) {
                            d.M = 1;
                            int[] sizes = d.N;
                            if (sizes == null) {
                                sizes = new int[1];
                            } else if (sizes.length < 1) {
                                // The array is reused when it is large enough, and otherwise
                                // reallocated to at least double its length.
                                sizes = new int[Math.max(sizes.length * 2, 1)];
                            }
                            d.N = sizes;
                            // Without lacing there is one sample: the element size minus the
                            // track-number bytes and the 3 header bytes. Example: dataSize 1000
                            // and P 1 give 996.
                            sizes[0] = dataSize - d.P - 3;
                        } else {
                            d.i(input, 4);
                            // The fourth header byte holds the lace count minus one, so 0 means
                            // one lace and 255 means 256.
                            int lacingFlags = (scratch.a[3] & 255) + 1;
                            d.M = lacingFlags;
                            int[] sizes = d.N;
                            if (sizes == null) {
                                sizes = new int[lacingFlags];
                            } else if (sizes.length < lacingFlags) {
                                sizes = new int[Math.max(sizes.length * 2, lacingFlags)];
                            }
                            d.N = sizes;
                            if (flags == 2) {
                                int i3 = dataSize - d.P;
                                // The payload after the 4 header bytes is split evenly. Example:
                                // dataSize 1001, P 1 and M 4 give (1000 - 4) / 4 = 249 per lace;
                                // integer division drops any remainder.
                                Arrays.fill(sizes, 0, d.M, (i3 - 4) / d.M);
                            } else if (flags == 1) {
                                int i4 = 0;
                                int delta = 4;
                                for (int i2 = 0; i2 < d.M - 1; i2++) {
                                    d.N[i2] = 0;
                                    // Each size is a run of bytes summed until a byte below 255
                                    // ends it, so the bytes 255, 255, 10 give 520.
                                    do {
                                        int delta2 = delta + 1;
                                        d.i(input, delta2);
                                        j = scratch.a[delta] & 255;
                                        d.N[i2] = d.N[i2] + j;
                                        delta = delta2;
                                    } while (j == 255);
                                    i4 += d.N[i2];
                                }
                                // The last lace takes what is left: the element size minus the
                                // track-number bytes, the header and size bytes consumed so far,
                                // and the other laces.
                                d.N[d.M - 1] = (dataSize - d.P) - delta - i4;
                            } else {
                                if (flags != 3) {
                                    throw ParserException.createForMalformedContainer("Unexpected lacing value: " + flags, null);
                                }
                                int delta3 = 4;
                                int val = 0;
                                for (int i5 = 0; i5 < d.M - 1; i5++) {
                                    d.N[i5] = 0;
                                    int delta4 = delta3 + 1;
                                    d.i(input, delta4);
                                    if (scratch.a[delta3] == 0) {
                                        throw ParserException.createForMalformedContainer("No valid varint length mask found", null);
                                    }
                                    long value;
                                    int j2 = 0;
                                    while (true) {
                                        if (j2 >= 8) {
                                            value = 0L;
                                            delta3 = delta4;
                                            break;
                                        }
                                        // The position of the first set bit in the lead byte gives
                                        // the length: that marker bit is masked off and j2 more
                                        // bytes are appended, big end first.
                                        int len = 1 << (7 - j2);
                                        if ((scratch.a[delta3] & len) != 0) {
                                            int delta5 = delta4 + j2;
                                            d.i(input, delta5);
                                            value = ~len & (scratch.a[delta3] & 255);
                                            for (int i2 = delta4; i2 < delta5; i2++) {
                                                value = (value << 8) | (scratch.a[i2] & 255);
                                            }
                                            // sizes after the first are signed differences
                                            if (i5 > 0) {
                                                // Example: a one-byte value (j2 0) has 63
                                                // subtracted, so a raw 65 gives +2 relative to the
                                                // previous lace size.
                                                value -= (1L << (j2 * 7 + 6)) - 1L;
                                            }
                                            delta3 = delta5;
                                            break;
                                        }
                                        j2++;
                                    }
                                    // A value outside the int range aborts parsing instead of
                                    // being truncated by the cast below.
                                    if (value < -2147483648L || value > 2147483647L) {
                                        throw ParserException.createForMalformedContainer("EBML lacing sample size out of range.", null);
                                    }
                                    int delta6 = (int) value;
                                    int[] laceSizes = d.N;
                                    if (i5 != 0) {
                                        delta6 += laceSizes[i5 - 1];
                                    }
                                    laceSizes[i5] = delta6;
                                    val += delta6;
                                }
                                d.N[d.M - 1] = (dataSize - d.P) - delta3 - val;
                            }
                        }
                        byte[] header = scratch.a;
                        // The first two header bytes form a signed 16-bit time offset added to D.
                        // header[0] is not masked, so its sign carries through; for example, bytes
                        // FF FE give -2 before l is applied.
                        d.J = d.D + d.l(((header[1] & 255) | (header[0] << 8)));
                        // Q is 1 when the track's d is 2, or for id 163 when the top bit of the
                        // flags byte is set; otherwise it is 0.
                        d.Q = track.d != 2 && (id != 163 || (scratch.a[2] & 128) != 128) ? 0 : 1;
                        d.I = 2;
                        d.L = 0;
                    }
                    if (id == 163) {
                        while (true) {
                            int i7 = d.L;
                            if (i7 >= d.M) {
                                break;
                            }
                            int m2 = d.m(input, track, d.N[i7], false);
                            long j3 = d.J;
                            d.f(track, d.L * track.e / 1000 + j3, d.Q, m2, 0);
                            d.L++;
                        }
                        d.I = 0;
                    } else {
                        while (true) {
                            int i8 = d.L;
                            if (i8 >= d.M) {
                                break;
                            }
                            d.N[i8] = d.m(input, track, d.N[i8], true);
                            d.L++;
                        }
                    }
                }
                break;
            case 165:
                if (d.I == 2) {
                    MatroskaExtractor.Track track2 = tracks.get(d.O);
                    util.ParsableByteArray scratchBytes2 = d.p;
                    // The payload is kept only when R is 4 and the track's codec string is V_VP9;
                    // otherwise it is skipped.
                    if (d.R == 4 && "V_VP9".equals(track2.b)) {
                        scratchBytes2.C(dataSize);
                        input.readFully(scratchBytes2.a, 0, dataSize);
                    } else {
                        input.skipFully(dataSize);
                    }
                }
                break;
            case 16877:
                d.e(id);
                MatroskaExtractor.Track track3 = d.w;
                int i = track3.g;
                // The bytes are stored only for the two g values tested here, and every other
                // track skips them.
                if (i == 1685485123 || i == 1685480259) {
                    track3.O = new byte[dataSize];
                    input.readFully(track3.O, 0, dataSize);
                } else {
                    input.skipFully(dataSize);
                }
                break;
            case 16981:
                d.e(id);
                d.w.i = new byte[dataSize];
                input.readFully(d.w.i, 0, dataSize);
                break;
            case 18402:
                byte[] data = new byte[dataSize];
                input.readFully(data, 0, dataSize);
                d.e(id);
                // Builds crypto data with mode 1 and the payload as the key, with zero encrypted
                // and clear block counts.
                d.w.j = new CryptoData(1, data, 0, 0);
                break;
            case 21419:
                // Zero-filling clears bytes from an earlier read. Writing at offset 4 - dataSize
                // right-aligns the payload before v() reads from offset 0.
                Arrays.fill(scratchBytes.a, (byte) 0);
                input.readFully(scratchBytes.a, 4 - dataSize, dataSize);
                scratchBytes.F(0);
                d.y = (int) scratchBytes.v();
                break;
            case 25506:
                d.e(id);
                d.w.k = new byte[dataSize];
                input.readFully(d.w.k, 0, dataSize);
                break;
            case 30322:
                d.e(id);
                d.w.w = new byte[dataSize];
                input.readFully(d.w.w, 0, dataSize);
                break;
            default:
                throw ParserException.createForMalformedContainer("Unexpected id: " + id, null);
        }
    }

    public LottieResult<LottieComposition> loadComposition(Context context, String cacheKey, InputStream cacheStream, String name, String path) throws IOException {
        // Picks zip or JSON parsing by content type or by a key ending in .lottie. When path is
        // null the stream is parsed directly; otherwise it is first written to a temporary cache
        // file and parsed from that file.
        SingAlongKeyListener listener = (SingAlongKeyListener) delegate;

        LottieResult<LottieComposition> result;
        CacheFileType type;

        // A null name is treated as JSON.
        String contentType = (name == null) ? "application/json" : name;

        // The query string is cut off before the suffix test, so a key ending in .lottie?x=1 still
        // counts as zip.
        if (contentType.contains("application/zip") ||
                contentType.contains("application/x-zip") ||
                contentType.contains("application/x-zip-compressed") ||
                cacheKey.split("\\?")[0].endsWith(".lottie")) {

            LottieLogger.debug();
            type = CacheFileType.ZIP;
            // Only whether path is null matters; its value is never read.
            result = (path != null)
                    ? loadFromZipCache(listener, context, cacheKey, cacheStream, type)
                    : LottieCompositionFactory.fromZipStreamSync(context, new java.util.zip.ZipInputStream(cacheStream), null);
        } else {
            LottieLogger.debug();
            type = CacheFileType.JSON;
            result = (path != null)
                    ? loadFromJsonCache(listener, cacheKey, cacheStream, type)
                    : LottieCompositionFactory.fromJsonInputStreamSync(cacheStream, null);
        }

        // The temporary file is renamed only after a successful parse (result.getValue() set).
        if (path != null && result.getValue() != null) {
            cacheFile(listener, cacheKey, type);
        }

        return result;
    }

    private LottieResult<LottieComposition> loadFromZipCache(SingAlongKeyListener listener, Context context, String cacheKey,
    InputStream cacheStream,
    CacheFileType type) throws IOException {
        // The listener writes the stream to a file, and the composition is parsed back from that
        // file with cacheKey passed to the factory.
        File cachedFile = listener.writeCacheFile(cacheKey, cacheStream, type);
        return LottieCompositionFactory.fromZipStreamSync(context, new java.util.zip.ZipInputStream(new FileInputStream(cachedFile)), cacheKey);
    }

    private LottieResult<LottieComposition> loadFromJsonCache(SingAlongKeyListener listener, String cacheKey,
                                   InputStream cacheStream,
                                   CacheFileType type) throws IOException {
        File cachedFile = listener.writeCacheFile(cacheKey, cacheStream, type);
        return LottieCompositionFactory.fromJsonInputStreamSync(new FileInputStream(cachedFile.getAbsolutePath()), cacheKey);
    }

    private void cacheFile(SingAlongKeyListener listener, String cacheKey,
                           CacheFileType type) {
        // The final path is the temporary path with every .temp occurrence removed, including any
        // in directory names.
        String fileName = SingAlongKeyListener.buildCacheFileName(cacheKey, type, true);

        File network = new File(listener.getNetworkCacheDir(), fileName);
        File cache = new File(network.getAbsolutePath().replace(".temp", ""));
        boolean renamed = network.renameTo(cache);

        cache.toString();
        LottieLogger.debug();

        // A failed rename only logs a warning, and the caller still returns the parsed result.
        if (!renamed) {
            LottieLogger.warning(
                    "Unable to rename cache file " + network.getAbsolutePath() +
                            " to " + cache.getAbsolutePath() + "."
            );
        }
    }

}
