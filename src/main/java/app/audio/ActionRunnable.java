/*
 * Runs one of many small deferred actions, chosen by an integer type code, so a single Runnable
 * class can be posted to handlers and executors across player, UI, camera, recording and barcode
 * code. Each instance carries a target and an argument whose real classes depend on the code, and
 * run() casts both before doing that case's work. The code and both objects are fixed at
 * construction, so the caller must pair them correctly or run() fails with a ClassCastException.
 * Codes 0 to 28 have their own cases, and every other code falls through to the capture-failure
 * case.
 */
package app.audio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.os.Handler;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.widget.NestedScrollView;

import app.ui.adapter.PlayAdapter;
import app.ui.adapter.PlayViewHolder;
import analytics.AnalyticsEvent;
import analytics.EventCollector;
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;
import audiosource.AudioCapture;
import androidx.camera.video.internal.audio.AudioSourceAccessException;
import audio.BufferedAudioStream;
import audiosource.StreamTask;
import barcode.CameraFrame;
import barcode.CaptureController;
import barcode.DecodedBarcode;
import app.play.callback.IntegerUnboxer;
import camera.CameraControlHandler;
import camera.CaptureCallbackSet;
import camera.PreviewTimeoutTask;
import format.StringFormat;
import com.pritanex.app.ui.activity.menu.FeedbackActivity;
import com.pritanex.app.ui.activity.play.MakeMusicActivity;
import com.pritanex.app.ui.activity.play.SingAlongActivity;
import com.pritanex.app.ui.activity.play.VideoRecordActivity;
import com.pritanex.app.ui.widget.PianoKeyboardView;
import com.journeyapps.barcodescanner.CaptureActivity;
import common.VideoDimensions;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import consumer.DispatchConsumer;
import core.OutputEvent;
import core.SurfaceRequestInfo;
import com.google.zxing.ResultMetadataType;
import decoding.ScanResult;
import app.core.dispatch.DispatchingHolder;
import effects.GlRenderer;
import effects.OutputSurface;
import effects.SurfaceProcessor;
import effects.SurfaceReleaseTask;
import executor.SerialRunner;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekMap.Unseekable;
import font.TypefaceCallback;
import androidx.core.util.Consumer;
import com.google.common.util.concurrent.ListenableFuture;
import futures.FutureUtils;
import image.FrameBuffer;
import impl.CaptureCallback;
import androidx.camera.core.impl.CameraCaptureResult;
import androidx.camera.core.impl.DeferrableSurface;
import impl.Observable;
import impl.StateObservable;
import invoker.TimedEvent;
import androidx.camera.video.internal.BufferProvider;
import media.OutputTarget;
import player.DecoderStats;
import androidx.camera.core.impl.CameraCaptureFailure;
import player.PlayerComponentListener;
import player.AudioPlayerController;
import player.VideoSizeEvent;
import recording.ActionRequest;
import render.TextureSurfaceHolder;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import source.DurationSeekTable;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;
import media.BufferedPeriod;
import java.util.concurrent.Executor;
import app.util.AppPreferences;
import video.EncoderController;
import recorder.PendingRecording;
import androidx.camera.video.VideoRecordEvent;
import video.StateObserver;
import video.SurfaceForwarder;
import recorder.VideoRecorder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class ActionRunnable implements Runnable {
    public final int type;
    /**
     * Object the action works on; its expected class depends on type, for example
     * PlayerEventNotifier for 0, 12 and 13, or SurfaceProcessor for 9 and 10.
     */
    public final Object target;
    /**
     * Second input to the action, also cast per case; it may be a payload such as a DecoderStats,
     * a View, a future or a completer.
     */
    public final Object argument;

    /**
     * Fixes type 6, which matches the holder's container height to its cover image; the adapter is
     * only stored as the target and that case does not read it.
     */
    public ActionRunnable(final PlayAdapter adapter, final PlayViewHolder holder, final int index) {
        type = 6;
        target = adapter;
        argument = holder;
    }

    /**
     * Generic form for callers that choose the type code themselves; nothing checks that target
     * and argument suit that code.
     */
    public ActionRunnable(final Object target, final int type, final Object argument) {
        super();
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 0: {
                PlayerEventNotifier notifier = ((PlayerEventNotifier)this.target);
                // Entering and leaving the stats monitor with an empty block waits for any thread
                // holding that lock. By the Java memory model, this also makes writes done under
                // the lock visible before the event is sent.
                synchronized ((DecoderStats)this.argument) {}
                PlayerComponentListener listener = notifier.player;
                EventCollector collector = listener.impl.eventCollector;
                // Timestamps the event against the collector's current reading period and sends it
                // with code 1013.
                collector.sendEvent(collector.generateEventTime((MediaPeriodId)collector.periodTracker.readingPeriod), 1013, new AnalyticsEvent(0));
                return;
            }
            case 1: {
                DispatchingHolder holder = ((DispatchingHolder) this.target);
                AudioTrackConfig session = (AudioTrackConfig)this.argument;
                PlayerEventNotifier notifier = ((CodecAudioRenderer) holder.delegate).eventNotifier;
                Handler handler = notifier.handler;
                // A notifier built without a handler drops the event instead of running it on this
                // thread.
                if (handler != null) {
                    handler.post(new EventTask(notifier, session, 2));
                }
                return;
            }
            case 2: {
                FeedbackActivity activity = ((FeedbackActivity)this.target);
                View anchor = (View)this.argument;
                // The target offset is the anchor's bottom edge from getBottom(), which is
                // measured in its parent's coordinates and is 0 until the anchor has been laid
                // out.
                NestedScrollView view = activity.scrollContent;
                int bottom = anchor.getBottom();
                view.smoothScrollTo(0, bottom);
                return;
            }
            case 3: {
                MakeMusicActivity activity = ((MakeMusicActivity)this.target);
                View anchor = (View)this.argument;
                // 滚动到底部
                NestedScrollView view = activity.scrollContent;
                // Same scroll as the feedback screen case: x stays 0 and y becomes the anchor's
                // bottom edge.
                int bottom = anchor.getBottom();
                view.smoothScrollTo(0, bottom);
                return;
            }
            case 4: {
                SingAlongActivity activity = ((SingAlongActivity)this.target);
                ArrayList notes = (ArrayList)this.argument;
                // The light-indicator preference defaults to true, so highlighting stays on unless
                // false was explicitly saved.
                if(!AppPreferences.getInstance().prefs.getBoolean("isLightIndicatorOn", true)){
                    // 灯光指示关闭，清除虚拟钢琴高亮
                    PianoKeyboardView keyboard = activity.pianoKeyboard;
                    if(keyboard!=null) {
                        keyboard.highlightedKeys.clear();
                        keyboard.invalidate();
                    }
                } else if(activity.pianoKeyboard!=null && !notes.isEmpty()) {
                    int[] midiNotes = notes.stream().mapToInt(new IntegerUnboxer()).toArray();
                    ArrayList<Integer> highlightKeyIndices = new ArrayList<>();
                    // MIDI 48（C3）到 83（B5）对应的 36 键虚拟键盘索引：0~20 为白键，21~35 为黑键
                    int[] rawMidiNoteValue2PianoKeyIndexDefine = {0, 21, 1, 22, 2, 3, 23, 4, 24, 5, 25, 6, 7, 26, 8, 27, 9, 10, 28, 11, 29, 12, 30, 13, 14, 31, 15, 32, 16, 17, 33, 18, 34, 19, 35, 20};
                    // 筛选仅在虚拟钢琴覆盖范围内的键索引
                    for (int midiNote : midiNotes) {
                        // Offsets from MIDI 48 index the 36-entry table. For example, MIDI 60
                        // gives offset 12, which maps to key index 7, while MIDI 47 (offset -1)
                        // and MIDI 84 (offset 36) are logged and skipped.
                        int offset = midiNote - 48;
                        if (offset >= 0 && offset < 36) {
                            highlightKeyIndices.add(Integer.valueOf(rawMidiNoteValue2PianoKeyIndexDefine[offset]));
                        } else {
                            Log.w(activity.TAG, "虚拟钢琴高亮：MIDI 音符超出范围 raw=" + midiNote + "（C3=48 到 B5=83）");
                        }
                    }
                    PianoKeyboardView keyboard = activity.pianoKeyboard;
                    HashSet highlighted = keyboard.highlightedKeys;
                    // The previous highlight set is replaced, not merged, and duplicate notes
                    // collapse into one entry because the set is a HashSet.
                    highlighted.clear();
                    highlighted.addAll(highlightKeyIndices);
                    Log.d("PianoKeyboardView",
                            new StringBuilder("highlightKeys: 设置高亮键 ").append(highlighted)
                            .append(", whiteKeys.size=").append(keyboard.whiteKeys.size()).append(", blackKeys.size=")
                            .append(keyboard.blackKeys.size()).append(", highlightMarkerBitmap=")
                            .append(keyboard.directionalSignBitmap != null).toString());
                    // A redraw is requested after the set changes, so the keyboard shows the new
                    // highlights.
                    keyboard.invalidate();
                }
                return;
            }
            case 5: {
                VideoRecordActivity activity = ((VideoRecordActivity)this.target);
                ListenableFuture future = (ListenableFuture)this.argument;
                try {
                    // get() blocks until the provider future completes. Any failure, including a
                    // failed cast or an exception from bindUseCases(), ends in a long toast with
                    // the exception message.
                    activity.cameraProvider = (ProcessCameraProvider) future.get();
                    activity.bindUseCases();
                } catch (Exception e) {
                    Toast.makeText(activity, "相机初始化失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 6: {
                PlayAdapter adapter = ((PlayAdapter)this.target);
                PlayViewHolder holder = (PlayViewHolder)this.argument;
                    View coverImage = holder.coverImage;
                    View container = holder.container;
                    int imageHeight = coverImage.getHeight();
                    // A height of 0 means the image has not been measured yet, so the container is
                    // left alone.
                    if (imageHeight > 0) {
                        ViewGroup.LayoutParams params = container.getLayoutParams();
                        // Layout params are set only on a change, so no new layout is requested
                        // when the heights already match.
                        if (params.height != imageHeight) {
                            params.height = imageHeight;
                            container.setLayoutParams(params);
                        }
                    }
                return;
            }
            case 7: {
                SerialRunner runner = (SerialRunner)this.target;
                Runnable task = (Runnable)this.argument;
                    // The finally block makes the runner schedule its next task even when this one
                    // throws, so one failing task does not stall the queue; the exception still
                    // propagates.
                    try {
                        task.run();
                    } finally {
                        runner.scheduleNext();
                    }

                return;
            }
            case 8: {
                BufferedPeriod period = (BufferedPeriod)this.target;
                SeekMap seekTable = (SeekMap)this.argument;
                    // When ICY headers are present, the extractor's table is replaced by an
                    // unseekable one whose duration is the unset sentinel.
                    period.seekTable = period.icyHeaders == null ? seekTable : new Unseekable(-9223372036854775807L);
                    long unsetTime = -9223372036854775807L;
                    // If the extractor reports no duration but the period already knows one, the
                    // chosen table is wrapped in DurationSeekTable. This check reads the
                    // extractor's table even when the ICY branch replaced it.
                    if (seekTable.getDurationUs() == -9223372036854775807L && period.durationUs != unsetTime) {
                        period.seekTable = new DurationSeekTable(period, period.seekTable);
                    }

                    // The period's duration is then taken from whichever table was kept, so it may
                    // stay at the unset sentinel.
                    period.durationUs = period.seekTable.getDurationUs();
                    // The period counts as live only when its length is unknown and the extractor
                    // gave no duration; dataType then becomes 7 for live and 1 otherwise.
                    boolean live = period.lengthKnown || seekTable.getDurationUs() != -9223372036854775807L ? false : true;
                    period.live = live;
                    period.dataType = live ? 7 : 1;
                    period.listener.onSourceInfoRefreshed(period.durationUs, seekTable.isSeekable(), period.live);
                    // Preparation is finished here only once; a period that is already prepared
                    // just gets the refreshed source info.
                    if (!period.prepared) {
                        period.maybeFinishPrepare();
                    }

                return;
            }
            case 9: {
                SurfaceProcessor processor = (SurfaceProcessor)this.target;
                OutputSurface output = (OutputSurface)this.argument;
                    Executor executor = processor.glExecutor;
                    DispatchConsumer closeListener = new DispatchConsumer(processor, 1, output);
                    boolean closeRequested;
                    // Executor and close listener are installed under the output's lock. A close
                    // requested earlier is read at the same moment, so it cannot slip in between
                    // the two steps and be lost.
                    synchronized (output.lock) {
                        output.executor = executor;
                        output.closeListener = closeListener;
                        closeRequested = output.closeRequested;
                    }
                    // requestClose() runs after the lock is released, once the listener is in
                    // place to receive it.
                    if (closeRequested) {
                        output.requestClose();
                    }
                    Surface surface = output.surface;
                    GlRenderer renderer = processor.renderer;
                    // The renderer must be initialized and on its GL thread before its output map
                    // is touched.
                    renderer.ensureInitialized(true);
                    renderer.ensureGlThread();
                    HashMap surfaces = renderer.outputSurfaces;
                    // A new surface is registered with the shared EMPTY_OUTPUT placeholder; an
                    // already registered surface keeps its entry.
                    if (!surfaces.containsKey(surface)) {
                        surfaces.put(surface, GlRenderer.EMPTY_OUTPUT);
                    }

                    // The processor also maps this output to its Surface in its own table.
                    processor.outputSurfaces.put(output, surface);
                
                return;
            }
            case 10: {
                SurfaceProcessor processor = (SurfaceProcessor)this.target;
                SurfaceRequestInfo request = (SurfaceRequestInfo)this.argument;
                    // Counts the input surfaces handed out; the count is raised before any step
                    // that can throw.
                    ++processor.inputSurfaceCount;
                    GlRenderer renderer = processor.renderer;
                    renderer.ensureInitialized(true);
                    renderer.ensureGlThread();
                    // The new SurfaceTexture is bound to the renderer's texture id, so each input
                    // feeds that GL texture.
                    SurfaceTexture texture = new SurfaceTexture(renderer.textureId);
                    Size resolution = request.resolution;
                    // Sizing the buffer to the requested resolution, for example 1920x1080, makes
                    // producers write frames of that size.
                    texture.setDefaultBufferSize(resolution.getWidth(), resolution.getHeight());
                    Surface surface = new Surface(texture);
                    // The surface goes to the requester together with the GL executor and a
                    // SurfaceReleaseTask that holds both the texture and the surface.
                    request.provideSurface(surface, processor.glExecutor, new SurfaceReleaseTask(processor, texture, surface));
                    // Frame-available callbacks are routed to the processor on its GL handler, and
                    // only after the surface has been provided.
                    texture.setOnFrameAvailableListener(processor, processor.glHandler);
                
                return;
            }
            case 11: {
                OutputSurface output = (OutputSurface)this.target;
                // The consumer is read from the reference when the action runs, not when it was
                // posted, and it must be non-null by then.
                AtomicReference reference = (AtomicReference)this.argument;
                    ((Consumer)reference.get()).accept(new OutputEvent(output));
                
                return;
            }
            case 12: {
                PlayerEventNotifier notifier = ((PlayerEventNotifier)this.target);
                VideoDimensions size = (VideoDimensions)this.argument;
                    PlayerComponentListener listener = notifier.player;
                    AudioPlayerController player = listener.impl;
                    // The size is stored on the player before listeners get event 25, so a
                    // listener that reads it sees the new value.
                    player.videoSize = size;
                    player.listeners.sendEvent(25, new VideoSizeEvent(size));
                
                return;
            }
            case 13: {
                PlayerEventNotifier notifier = ((PlayerEventNotifier)this.target);
                DecoderStats counters = (DecoderStats)this.argument;
                // Same empty lock as case 0; the counters themselves then travel in a TimedEvent
                // sent with code 1020.
                synchronized (counters) {}
                EventCollector collector = notifier.player.impl.eventCollector;
                EventTime eventTime = collector.generateEventTime((MediaPeriodId)collector.periodTracker.readingPeriod);
                collector.sendEvent(eventTime, 1020, new TimedEvent(eventTime, counters, 13));
                return;
            }
            case 14: {
                TextureSurfaceHolder holder = (TextureSurfaceHolder)this.target;
                SurfaceTexture texture = (SurfaceTexture)this.argument;
                    // The old texture and surface are captured before the fields are overwritten,
                    // so they can be released afterwards.
                    SurfaceTexture oldTexture = holder.surfaceTexture;
                    Surface oldSurface = holder.surface;
                    Surface surface = new Surface(texture);
                    holder.surfaceTexture = texture;
                    holder.surface = surface;
                    // The CopyOnWriteArrayList iterator walks a snapshot, so listeners added or
                    // removed during the loop do not disturb it.
                    Iterator iterator = ((CopyOnWriteArrayList) holder.listeners).iterator();
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        ((PlayerComponentListener)next).impl.setVideoOutput(surface);

                    }

                    // Release happens only after every listener's player has been pointed at the
                    // new surface. Either old object is null when no texture was set before.
                    if (oldTexture != null) {
                        oldTexture.release();
                    }

                    if (oldSurface != null) {
                        oldSurface.release();
                    }
                return;
            }
            case 15: {                
                VideoRecorder recorder = ((VideoRecorder)this.target);
                OutputTarget output = (OutputTarget)this.argument;
                    // Hands the output to the recorder's own executor as task code 26 instead of
                    // acting on it on this thread.
                    recorder.executor.execute(new IndexedTask(26, output));
                
                return;
            }
            case 16: {
                PendingRecording recording = ((PendingRecording)this.target);
                VideoRecordEvent event = (VideoRecordEvent)this.argument;
                    // Delivers the recording event to the listener on whichever thread runs this
                    // action.
                    recording.eventListener.accept(event);
                
                return;
            }
            case 17: {
                EncoderController controller = (EncoderController)this.target;
                DeferrableSurface handle = (DeferrableSurface)this.argument;
                    // Only the handle that is still active triggers a refresh; a stale handle is
                    // ignored.
                    if (handle == controller.activeHandle) {
                        controller.refresh();
                    }
                return;
            }
            case 18: {
                StateObserver observer = (StateObserver)this.target;
                Observable observable = (StateObservable)this.argument;
                    // The observer is dropped from both the live registry and the pending set.
                    observable.registry.observers.remove(observer);
                    observable.pendingObservers.remove(observer);
                return;
            }
            case 19: {
                SurfaceForwarder forwarder = (SurfaceForwarder)this.target;
                Surface surface = (Surface)this.argument;
                    forwarder.surfaceListener.onSurfaceReady(surface);
                return;
            }
            case 20: {
                DispatchingHolder holder = ((DispatchingHolder) this.target);
                DecodedBarcode barcode = (DecodedBarcode)this.argument;
                ScanResult result = barcode.result;
                // Stays null unless the image is saved, in which case the path is added as an
                // extra.
                String imagePath = null;
                CaptureController controller = (CaptureController) holder.delegate;
                CaptureActivity activity = controller.activity;
                // The frame is written to disk only when the controller asked for the image path.
                if (controller.returnImagePath) {
                    CameraFrame frame = barcode.frame;
                    FrameBuffer image = frame.image;
                    int rotation = frame.rotation;
                    int width = image.width;
                    int height = image.height;
                    Rect rect = new Rect(0, 0, width, height);
                    YuvImage yuvImage = new YuvImage(image.data, frame.imageFormat, width, height, null);
                    
                    ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
                    // The YUV frame becomes a Bitmap by way of an in-memory JPEG at quality 90.
                    yuvImage.compressToJpeg(rect, 90, jpegStream);
                    byte[] jpeg = jpegStream.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 2 halves each side, so a 1280x720 frame decodes to a 640x360
                    // bitmap.
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
                    // 如果图片方向不是正方向，则进行纠正。
                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        // Rotating by the frame's rotation, for example 90, swaps the width and
                        // height of the new bitmap.
                        matrix.postRotate(rotation);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    }

                    // 把bitmap存成图片文件
                    try {
                        // The temp file goes into the activity's cache directory, with a generated
                        // name between the given prefix and suffix.
                        File file = File.createTempFile("barcodeimage", ".jpg", activity.getCacheDir());
                        FileOutputStream fileStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileStream);
                        fileStream.close();
                        imagePath = file.getAbsolutePath();
                    } catch (IOException e) {
                        Log.w("j", "Unable to create temporary file and store bitmap! " + e);
                    }

                }
                // The result intent uses the ZXing scan action and the extra names that callers of
                // that scanner read.
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                intent.putExtra("SCAN_RESULT", result.text);
                intent.putExtra("SCAN_RESULT_FORMAT", result.format.toString());
                byte[] rawBytes = result.rawBytes;
                // Empty raw bytes are treated like missing ones and are not added.
                if (rawBytes != null && rawBytes.length > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
                }

                Map metadata = result.metadata;
                // Each metadata entry is optional and is added only when present.
                if (metadata != null) {
                    ResultMetadataType extensionKey = ResultMetadataType.UPC_EAN_EXTENSION;
                    if (metadata.containsKey(extensionKey)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata.get(extensionKey).toString());
                    }

                    Number orientation = (Number) metadata.get(ResultMetadataType.ORIENTATION);
                    if (orientation != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.intValue());
                    }

                    String errorCorrectionLevel = (String) metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
                    if (errorCorrectionLevel != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", errorCorrectionLevel);
                    }

                    Iterable segments = (Iterable) metadata.get(ResultMetadataType.BYTE_SEGMENTS);
                    if (segments != null) {
                        // Byte segments become numbered extras, SCAN_RESULT_BYTE_SEGMENTS_0, _1
                        // and so on, in iteration order.
                        int segmentNumber = 0;
                        for (byte[] segment: (Iterable<byte[]>) segments) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + segmentNumber, segment);
                            segmentNumber++;
                        }
                    }
                }
                
                if (imagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", imagePath);
                }

                // The result is set before finishCapture(), so it is in place when the capture
                // ends.
                activity.setResult(-1, intent); // -1 == Activity.RESULT_OK
                controller.finishCapture();
                return;
            }
            case 21: {
                TypefaceCallback callback = ((TypefaceCallback)this.target);
                Typeface typeface = (Typeface)this.argument;
                    // Hands the loaded typeface to the callback on whichever thread runs this
                    // action.
                    callback.deliver(typeface); 
				return;
			}
            case 22: {
                ActionRequest request = ((ActionRequest)this.target);
                Throwable error = (Throwable)this.argument;
                    // Every error is logged, but only an AudioSourceAccessException is forwarded
                    // to the request's error consumer; other errors stop at the log.
                    androidx.camera.core.Logger.e("Recorder", "Error occurred after audio source started.", error);
                    if (error instanceof AudioSourceAccessException) {
                        ((DispatchConsumer)request.errorConsumer).accept(error);
                    }
                
                return;
            }
            case 23: {
                AudioCapture source = (AudioCapture)this.target;
                BufferProvider provider = (BufferProvider)this.argument;
                    // State ordinals 0 and 1 accept a new provider, ordinal 2 throws because the
                    // source is released, and any other state ignores the call.
                    int stateIndex = StringFormat.ordinalOf(source.state);
                    if(stateIndex != 0 && stateIndex != 1) {
                        if(stateIndex == 2) {
                            throw new AssertionError("AudioSource is released");
                        }
                    } 
                    else {
                        // Setting the provider is skipped when it is already the current one.
                        if (source.bufferProvider != provider) {
                            source.setBufferProvider(provider);
                        }
                    }
                
                return;
            }
            case 24: {
                AudioCapture source = (AudioCapture)this.target;
                Completer completer = (Completer)this.argument;
                try {
                    int stateIndex = StringFormat.ordinalOf(source.state);
                    // Only states 0 and 1 are torn down; in any other state the completer still
                    // succeeds with null.
                    if(stateIndex == 0 || stateIndex == 1) {
                        source.setBufferProvider(null);
                        source.silenceDetector.stopped.getAndSet(true);
                        BufferedAudioStream stream = source.audioStream;
                        // getAndSet on released queues the stream's release task at most once,
                        // even if this action runs twice.
                        if(!stream.released.getAndSet(true)) {
                            stream.executor.execute(new StreamTask(stream, 3));
                        }
                        source.stopCapture();
                        // State 3 is set last, after capture has stopped.
                        source.setState(3);
                    }
                    completer.set(null);
                } catch (Throwable e) {
                    completer.setException(e);
                }

                
                return;
            }
            case 25: {
                AudioCapture source = (AudioCapture)this.target;
                ActionRequest request = (ActionRequest)this.argument;
                    double amplitude = source.amplitude;
                    VideoRecorder recorder = (VideoRecorder)request.recorder;
                    // Copies the latest amplitude to the recorder as is, with no conversion.
                    recorder.audioAmplitude=amplitude;
                return;
            }
            case 26: {
                CameraControlHandler control = (CameraControlHandler)this.target;
                CaptureCallback callback = (CaptureCallback)this.argument;
                    CaptureCallbackSet callbackSet = control.captureCallbacks;
                    HashSet callbacks = (HashSet)callbackSet.callbacks;
                    // The callback is removed from both the callback set and the executor map, so
                    // the two stay in step.
                    callbacks.remove(callback);
                    ArrayMap executors = (ArrayMap)callbackSet.executors;
                    executors.remove(callback);
                
                return;
            }
            case 27: {
                CameraControlHandler control = (CameraControlHandler)this.target;
                Completer completer = (Completer)this.argument;
                    // The timeout is read when this action runs, not when it was queued.
                    long usePreviewTimeoutMillis = control.currentTimeoutMillis();
                    // Builds a future from a PreviewTimeoutTask with that timeout and passes it,
                    // the completer and the direct executor to FutureUtils.propagate.
                    FutureUtils.propagate(true, androidx.concurrent.futures.CallbackToFutureAdapter.getFuture(new PreviewTimeoutTask(control, usePreviewTimeoutMillis)), completer, CameraXExecutors.directExecutor());
                
                return;
            }
            case 28: {
                CaptureCallback callback = (CaptureCallback)this.target;
                CameraCaptureResult captureResult = (CameraCaptureResult)this.argument;
                // Runs the callback's completion handler on whichever thread runs this action.
                callback.onCaptureCompleted(captureResult);
                return;
            }
            // Catches every type not matched above, so an unknown code ends here as a cast to
            // CaptureCallback.
            default: {
                CaptureCallback callback = (CaptureCallback)this.target;
                CameraCaptureFailure failure = (CameraCaptureFailure)this.argument;
                    callback.onCaptureFailed(failure);
                return; 
            }
        }
    }
}
