/*
 * Acts as one callback object for several interfaces, with the int type fixed at construction
 * choosing the branch taken by apply, b and createExtractorConstructor; a, accept and c ignore it.
 * apply casts or reads media values, and converts a t2.b_2 to a Bundle (type 14) and back (type
 * 13) using the same keys, so the two round-trip. b returns a fresh one-element extractor array
 * per type, and c answers a SurfaceRequest with a new texture-backed Surface. decodeOrientedBitmap
 * is a static helper that does not depend on type.
 */
package app.play.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Surface;

import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.media3.exoplayer.image.ImageDecoderException;

import media.CheckedValueHolder;
import media.TrackGroupsHolder;
import extractor.Media3Extractor;
import extractor.Mp4Track;
import text.SubtitleParserFactory;
import camera.SurfaceTextureReleaser;
import textfield.TextFieldMarkerCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Objects;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import preview.SurfaceRequest;
import image.ExifInterface;
import extractor.TsExtractor;
import extractor.DefaultTsPayloadReaderFactory;
import preview.SurfaceProvider;
import extractor.Id3FramePredicate;
import extractor.ExtractorsFactory;
import extractor.Extractor;
import text.CuesWithTiming;

public final class MultiTypeDelegate implements Id3FramePredicate, com.google.common.base.Function, ExtractorsFactory, SurfaceProvider, Consumer, TextFieldMarkerCallback {
    /**
     * Read by apply, b and createExtractorConstructor, so one instance can hit a named case in one
     * method and the default branch in another; type 27, for example, has its own case only in b.
     */
    public final int type;

    public MultiTypeDelegate(int type) {
        this.type = type;
    }

    /**
     * Decodes the first length bytes of data and turns the result upright from its stored
     * "Orientation" value. If BitmapFactory cannot decode the bytes, this throws ImageDecoderException instead of
     * returning null. The message carries both lengths because length may be shorter than the
     * array.
     */
    public static Bitmap decodeOrientedBitmap(byte[] data, int length) throws ImageDecoderException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, length);
        if (bitmap == null) {
            throw new ImageDecoderException("Could not decode image data with BitmapFactory. (data.length = " + data.length + ", input length = " + length + ")");
        }

        int orientation = 0;
        // A fresh stream over the same range feeds the metadata read and try-with-resources closes
        // it. An IOException there becomes ImageDecoderException, so bytes that decoded can still
        // fail at this step.
        try (InputStream inputStream = new ByteArrayInputStream(data, 0, length)) {
            ExifInterface exifInterface = new ExifInterface(inputStream);
            // Values map in pairs: 3 and 4 give 180, 5 and 8 give 270, and 6 and 7 give 90. Any
            // other value keeps 0, and the decoded bitmap is returned as is. Only a rotation is
            // applied, never a mirror.
            switch (exifInterface.d(1, "Orientation")) {
                case 3:
                case 4:
                    orientation = 180;
                    break;
                case 5:
                case 8:
                    orientation = 270;
                    break;
                case 6:
                case 7:
                    orientation = 90;
                    break;
            }
        } catch (IOException e) {
            throw new ImageDecoderException(e);
        }

        // Example: value 6 gives 90, so a 400x300 bitmap comes back as a new 300x400 bitmap;
        // filter is false, so pixels are not smoothed.
        if (orientation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        } else {
            return bitmap;
        }
    }

    /**
     * Returns true for two fixed triples of originalV, originalA and originalS: (67, 79, 77) with
     * mimicBits 77, or (77, 76, 76) with mimicBits 84, and originalBits 2 accepts either triple
     * with any mimicBits. Example: a(0, 67, 79, 77, 77) is true, a(0, 67, 79, 77, 84) is false and
     * a(2, 77, 76, 76, 0) is true.
     */
    @Override
    public boolean a(int originalBits, int originalV, int originalA, int originalS, int mimicBits) {
        return (originalV == 67 && originalA == 79 && originalS == 77 && (mimicBits == 77 || originalBits == 2)) ||
               (originalV == 77 && originalA == 76 && originalS == 76 && (mimicBits == 84 || originalBits == 2));
    }

    /**
     * Calls getClass() on the holder's b field only for its side effect: other input throws
     * ClassCastException, and a null b throws NullPointerException.
     */
    @Override
    public void accept(Object consumer) {
        CheckedValueHolder countObject = (CheckedValueHolder) consumer;
        countObject.b.getClass();
    }

    /**
     * Each case casts inputObject to the class it expects, so input of another class throws
     * ClassCastException.
     */
    @Override
    public Object apply(Object inputObject) {
        switch (type) {
            case 3:
                return (Mp4Track) inputObject;
            case 6: {
                ImmutableList trackGroups = ((TrackGroupsHolder) inputObject).h().b;
                MultiTypeDelegate toTrackType = new MultiTypeDelegate(8);
                // Lists.transform is a lazy view that would call the type-8 instance on every
                // read. copyOf reads it once, giving a fixed list of Integer track types in the
                // order of the track groups.
                return ImmutableList.copyOf(Lists.transform(trackGroups, toTrackType));
            }
            case 8:
                return ((TrackGroup) inputObject).type;
            case 10:
                return ((CuesWithTiming) inputObject).b;
            case 11:
                return ((CuesWithTiming) inputObject).c;
            case 13: {
                // Rebuilds a t2.b_2 from a Bundle laid out as type 14 writes it. Spans are
                // reapplied only when both the text and the span list are present; otherwise the
                // text is used as stored.
                Bundle inputBundle = (Bundle) inputObject;

                CharSequence text = inputBundle.getCharSequence(t2.b_2.r);
                if (text != null) {
                    ArrayList<Bundle> spans = inputBundle.getParcelableArrayList(t2.b_2.s);
                    if (spans != null) {
                        SpannableString spannable = SpannableString.valueOf(text);
                        for (Bundle spanBundle : spans) {
                            int start = spanBundle.getInt(t2.d_2.a);
                            int end = spanBundle.getInt(t2.d_2.b);
                            int flags = spanBundle.getInt(t2.d_2.c);
                            int spanType = spanBundle.getInt(t2.d_2.d, -1);
                            Bundle spanData = spanBundle.getBundle(t2.d_2.e);
                            switch (spanType) {
                                case 1:
                                    // requireNonNull throws NullPointerException when the string
                                    // under t2.g.c is missing. A missing type key reads as -1, so
                                    // that entry, like any unknown type, matches no case and is
                                    // skipped.
                                    spannable.setSpan(new t2.g(Objects.requireNonNull(spanData.getString(t2.g.c)), spanData.getInt(t2.g.d)), start, end, flags);
                                    break;
                                case 2:
                                    spannable.setSpan(new t2.h(spanData.getInt(t2.h.d), spanData.getInt(t2.h.e), spanData.getInt(t2.h.f)), start, end, flags);
                                    break;
                                case 3:
                                    spannable.setSpan(new t2.e_2(), start, end, flags);
                            }
                        }
                        text = spannable;
                    }
                }

                Layout.Alignment alignment = (Layout.Alignment) inputBundle.getSerializable(t2.b_2.t);
                Layout.Alignment textAlignment = (Layout.Alignment) inputBundle.getSerializable(t2.b_2.u);
                // A Parcelable bitmap under v_2 takes priority, and the encoded bytes under w are
                // decoded only when it is absent. Type 14 writes only the bytes form, and bytes
                // that fail to decode leave bitmap null.
                Bitmap bitmap = (Bitmap) inputBundle.getParcelable(t2.b_2.v_2);
                if (bitmap == null) {
                    byte[] bitmapData = inputBundle.getByteArray(t2.b_2.w);
                    if (bitmapData != null) {
                        bitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);
                    }
                }
                // line and lineType are read as a pair: unless both keys x and y are present, they
                // fall back to -3.4028235E38f (-Float.MAX_VALUE) and Integer.MIN_VALUE. Example: x
                // = 0.5 with no y gives both defaults. size and sizeType follow the same rule on
                // keys D and C.
                float line = inputBundle.containsKey(t2.b_2.x) && inputBundle.containsKey(t2.b_2.y) ? inputBundle.getFloat(t2.b_2.x) : -3.4028235E38f;
                int lineType = inputBundle.containsKey(t2.b_2.y) && inputBundle.containsKey(t2.b_2.x) ? inputBundle.getInt(t2.b_2.y) : Integer.MIN_VALUE;
                int lineAnchor = inputBundle.containsKey(t2.b_2.z) ? inputBundle.getInt(t2.b_2.z) : Integer.MIN_VALUE;
                float position = inputBundle.containsKey(t2.b_2.A) ? inputBundle.getFloat(t2.b_2.A) : -3.4028235E38f;
                int positionAnchor = inputBundle.containsKey(t2.b_2.B) ? inputBundle.getInt(t2.b_2.B) : Integer.MIN_VALUE;
                float size = inputBundle.containsKey(t2.b_2.D) && inputBundle.containsKey(t2.b_2.C) ? inputBundle.getFloat(t2.b_2.D) : -3.4028235E38f;
                int sizeType = inputBundle.containsKey(t2.b_2.C) && inputBundle.containsKey(t2.b_2.D) ? inputBundle.getInt(t2.b_2.C) : Integer.MIN_VALUE;
                float textSize = inputBundle.containsKey(t2.b_2.E) ? inputBundle.getFloat(t2.b_2.E) : -3.4028235E38f;
                float backoffs = inputBundle.containsKey(t2.b_2.F) ? inputBundle.getFloat(t2.b_2.F) : -3.4028235E38f;
                int shadowColor = inputBundle.containsKey(t2.b_2.G) ? inputBundle.getInt(t2.b_2.G) : -16777216;
                // Only enabled when a color was also stored
                boolean shadowEnabled = inputBundle.getBoolean(t2.b_2.H, false) && inputBundle.containsKey(t2.b_2.G);
                int textColor = inputBundle.containsKey(t2.b_2.I) ? inputBundle.getInt(t2.b_2.I) : Integer.MIN_VALUE;
                // Argument order puts sizeType before size and shadowEnabled before shadowColor.
                // The last float defaults to 0.0F when J is absent, unlike the other floats.
                t2.b_2 resultSpan = new t2.b_2(text, alignment, textAlignment, bitmap, line, lineType, lineAnchor, position, positionAnchor, sizeType, size, textSize, backoffs, shadowEnabled, shadowColor, textColor, inputBundle.containsKey(t2.b_2.J) ? inputBundle.getFloat(t2.b_2.J) : 0.0F);
                return resultSpan;
            }
            case 14: {
                // Type 14 writes every field under the keys case 13 reads, with no conditions. As
                // a result, case 13's containsKey fallbacks apply only to bundles that lack those
                // keys.
                t2.b_2 mediaSpan = (t2.b_2) inputObject;
                Bitmap originalBitmap = mediaSpan.d;

                Bundle inputBundle = new Bundle();
                if (mediaSpan.a != null) {
                    inputBundle.putCharSequence(t2.b_2.r, mediaSpan.a);
                    // Only spans of classes t2.g, t2.h and t2.e_2 are saved, tagged 1, 2 and 3 to
                    // match case 13's switch, and spans of any other class are not written. The
                    // list key is added only if at least one span was found.
                    if (mediaSpan.a instanceof Spanned) {
                        Spanned text = (Spanned) mediaSpan.a;
                        String id = t2.d_2.a;
                        ArrayList<Bundle> bundle = new ArrayList<>();
                        t2.g[] urlSpan = text.getSpans(0, text.length(), t2.g.class);
                        for (t2.g span : urlSpan) {
                            Bundle spanBundle = new Bundle();
                            spanBundle.putString(t2.g.c, span.a);
                            spanBundle.putInt(t2.g.d, span.b);
                            bundle.add(t2.d_2.a(text, span, 1, spanBundle));
                        }

                        t2.h[] rubySpan = text.getSpans(0, text.length(), t2.h.class);
                        for (t2.h span : rubySpan) {
                            Bundle spanBundle = new Bundle();
                            spanBundle.putInt(t2.h.d, span.a);
                            spanBundle.putInt(t2.h.e, span.b);
                            spanBundle.putInt(t2.h.f, span.c);
                            bundle.add(t2.d_2.a(text, span, 2, spanBundle));
                        }

                        t2.e_2[] orientationSpan = text.getSpans(0, text.length(), t2.e_2.class);
                        for (t2.e_2 span : orientationSpan) {
                            bundle.add(t2.d_2.a(text, span, 3, null));
                        }

                        if (!bundle.isEmpty()) {
                            inputBundle.putParcelableArrayList(t2.b_2.s, bundle);
                        }
                    }
                }

                inputBundle.putSerializable(t2.b_2.t, mediaSpan.b);
                inputBundle.putSerializable(t2.b_2.u, mediaSpan.c);
                inputBundle.putFloat(t2.b_2.x, mediaSpan.e);
                inputBundle.putInt(t2.b_2.y, mediaSpan.f);
                inputBundle.putInt(t2.b_2.z, mediaSpan.g);
                inputBundle.putFloat(t2.b_2.A, mediaSpan.h);
                inputBundle.putInt(t2.b_2.B, mediaSpan.i);
                inputBundle.putInt(t2.b_2.C, mediaSpan.n);
                inputBundle.putFloat(t2.b_2.D, mediaSpan.o);
                inputBundle.putFloat(t2.b_2.E, mediaSpan.j);
                inputBundle.putFloat(t2.b_2.F, mediaSpan.k);
                inputBundle.putBoolean(t2.b_2.H, mediaSpan.l);
                inputBundle.putInt(t2.b_2.G, mediaSpan.m);
                inputBundle.putInt(t2.b_2.I, mediaSpan.p);
                inputBundle.putFloat(t2.b_2.J, mediaSpan.q);
                // The bitmap is stored only as PNG bytes under w, never as a Parcelable, so case
                // 13 takes its decode path. PNG ignores the quality 0. checkState throws
                // IllegalStateException if compress returns false.
                if (originalBitmap != null) {
                    ByteArrayOutputStream baosBytes = new ByteArrayOutputStream();
                    Assertions.checkState(originalBitmap.compress(Bitmap.CompressFormat.PNG, 0, baosBytes));
                    inputBundle.putByteArray(t2.b_2.w, baosBytes.toByteArray());
                }

                return inputBundle;
            }
            default: {
                // Any type without a case reads b as a long and maps -9223372036854775807L
                // (Long.MIN_VALUE + 1) to 0. Every other value passes through, so 5000000 stays
                // 5000000.
                long position = ((CuesWithTiming) inputObject).b;
                return position == -9223372036854775807L ? 0L : position;
            }
        }
    }

    /**
     * Each call returns a new one-element array. Only types 4 and 27 use SubtitleParserFactory.b,
     * which is read before the switch.
     */
    @Override
    public Extractor[] b() {
        SubtitleParserFactory flags = SubtitleParserFactory.b;
        switch (type) {
            case 4:
                return new Extractor[]{new extractor.FragmentedMp4Extractor(16, flags)};
            case 9:
                return new Extractor[]{new Media3Extractor()};
            case 20:
                return new Extractor[]{new extractor.c_2()};
            case 22:
                return new Extractor[]{new extractor.b_2()};
            case 23:
                return new Extractor[]{new extractor.ts.a_2()};
            case 24:
                return new Extractor[]{new extractor.ts.c_2()};
            case 25:
                return new Extractor[]{new extractor.ts.d_2()};
            case 26:
                return new Extractor[]{new extractor.ts.y_2()};
            case 27: {
                // Each call builds a new TimestampAdjuster starting at 0 and a new payload reader
                // factory, so extractors from separate calls share no timestamp state.
                TimestampAdjuster timestampAdjuster = new TimestampAdjuster(0L);
                ImmutableList name = ImmutableList.of();
                DefaultTsPayloadReaderFactory builder = new DefaultTsPayloadReaderFactory(27, name);
                return new Extractor[]{new TsExtractor(1, flags, timestampAdjuster, builder)};
            }
            // Any type without its own case gets an extractor.d_2.
            default:
                return new Extractor[]{new extractor.d_2()};
        }
    }

    /**
     * Creates a SurfaceTexture with texture name 0 and sizes its buffers from the request's b
     * field. It detaches the texture from its GL context before wrapping it in a Surface.
     * directExecutor runs the result callback on whichever thread completes the request.
     */
    @Override
    public void c(SurfaceRequest textureView) {
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        surfaceTexture.setDefaultBufferSize(textureView.b.getWidth(), textureView.b.getHeight());
        surfaceTexture.detachFromGLContext();
        Surface surface = new Surface(surfaceTexture);
        // The surface and its texture travel together in SurfaceTextureReleaser so both can be handled as one.
        textureView.b(surface, CameraXExecutors.directExecutor(), new SurfaceTextureReleaser(surface, 0, surfaceTexture));
    }

    /**
     * Classes are looked up by name, so the code compiles without them. Type 17 invokes the static
     * FlacLibrary.isAvailable() and returns FlacExtractor's (int) constructor only if the result
     * equals Boolean.TRUE; otherwise it returns null. Any other type returns MidiExtractor's
     * no-argument constructor. A missing class or method throws to the caller instead.
     */
    public Constructor createExtractorConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> clazz;
        Method method;
        switch (type) {
            case 17:
                clazz = Class.forName("androidx.media3.decoder.flac.FlacLibrary");
                method = clazz.getMethod("isAvailable");
                boolean isFlacAvailable = Boolean.TRUE.equals(method.invoke(null));
                if (isFlacAvailable) {
                    Class<? extends Extractor> flacExtractorClass = Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor.class);
                    Constructor flacExtractorConstructor = flacExtractorClass.getConstructor(int.class);
                    return flacExtractorConstructor;
                }
                break;
            default:
                Class<? extends Extractor> midiExtractorClass = Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(Extractor.class);
                Constructor midiExtractorConstructor = midiExtractorClass.getConstructor();
                return midiExtractorConstructor;
        }
        return null;
    }
}
