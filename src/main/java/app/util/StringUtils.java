/*
 * Collects static helpers used across the app, together with a set of abstract view-state
 * callbacks that subclasses must implement, some of which have no-op defaults. Four getters lazily
 * create process-wide singletons with double-checked locking, so the first caller on any thread
 * builds the object and later callers reuse it. Other helpers parse binary data: a font's table
 * directory to reach emoji metadata, and WAV chunk headers read through an extractor input. The
 * rest are pure functions for ASCII case handling, rounding division, saturating multiplication,
 * GCD, Kotlin ranges and Result values, and RecyclerView scrollbar metrics.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.core.util.Preconditions;
import androidx.emoji2.text.flatbuffer.MetadataList;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.savedstate.SavedStateRegistryOwner;

import com.pritanex.app.R;
import com.bumptech.glide.integration.okhttp3.OkHttpGlideModule;

import app.util.ColorSpanAction;

import kotlin.Result;


import executor.ComputationPool;
import executor.ExecutorHolder;
import executor.MainThreadExecutor;
import executor.SharedTaskRunner;

import transform.TransformState;


import wav.WavChunkHeader;


import extractor.ExtractorInput;

import items.ItemSet;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

import androidx.media3.common.ParserException;
import common.HashUtil;

import common.Logger;
import common.ParsableByteArray;


import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.math.RoundingMode;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;

/**
 * The abstract methods form a callback contract; the non-abstract hooks return false or null or do
 * nothing, so a subclass overrides only what it needs.
 */
public abstract class StringUtils {
    public abstract void onStart();
    public abstract boolean onKeyShortcut(int keyCode, KeyEvent event);
    public boolean onKeyPreIme(KeyEvent event) { return false; }
    public abstract void onFocusChanged(boolean z);
    public abstract void onVisibilityChanged(boolean z);
    public boolean onBackPressed() { return false; }
    public abstract void onEnabledChanged(boolean z);
    public abstract void onPressedChanged(boolean z);
    public abstract void onStop();
    public abstract void onAttachedChanged(boolean z);
    public abstract void onLayoutChanged(boolean z);
    public abstract void onDetach();
    public boolean canScrollBack() { return false; }
    public abstract void onTitleChanged(CharSequence charSequence);
    public abstract boolean isEnabledState();
    public abstract void setActiveState(boolean active);
    public abstract void onTransformChanged(TransformState transformState, float f, float f2);
    public void onReset() {}
    public boolean hasPendingWork() { return false; }
    public ActionMode onCreateActionMode(ActionMode.Callback actionModeRequest) { return null; }
    public abstract int getCurrentIndex();
    public abstract InputFilter[] applyInputFilters(InputFilter[] inputFilterArr);
    public abstract Context getHostContext();
    public abstract void onRelease();

    /**
     * Volatile so that the unsynchronized first check in getAsyncHandler sees a fully built
     * handler.
     */
    public static volatile Handler mainHandler;



    /**
     * The fast path skips the lock once the handler is set; the second check under the class lock
     * stops two threads from creating separate handlers. Handler.createAsync posts asynchronous
     * messages, which synchronization barriers on the main looper do not hold back.
     */
    public static Handler getAsyncHandler(){
        if (mainHandler != null) {
            return mainHandler;
        }
        synchronized (StringUtils.class) {
            if (mainHandler == null) {
                mainHandler = android.os.Handler.createAsync(android.os.Looper.getMainLooper());
            }
            return mainHandler;
        }
    }

    /**
     * Same double-checked pattern, but it locks on ExecutorHolder's class and keeps the instance
     * in that class's static field; it wraps a plain, not asynchronous, main-looper Handler.
     */
    public static MainThreadExecutor getMainExecutor() {
        if (ExecutorHolder.instance != null) {
            return ExecutorHolder.instance;
        }
        synchronized (ExecutorHolder.class) {
            if (ExecutorHolder.instance == null) {
                ExecutorHolder.instance = new MainThreadExecutor(new Handler(Looper.getMainLooper()));
            }
        }
        return ExecutorHolder.instance;
    }

    public static SharedTaskRunner getSharedRunner() {
        if (SharedTaskRunner.instance != null) {
            return SharedTaskRunner.instance;
        }
        synchronized (SharedTaskRunner.class) {
            if (SharedTaskRunner.instance == null) {
                SharedTaskRunner.instance = new SharedTaskRunner();
            }
        }
        return SharedTaskRunner.instance;
    }



    /**
     * Backs checkMainThread by comparing the current thread with the main looper's thread.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Whitespace-only strings count as blank because trim removes every character up to U+0020; a
     * non-breaking space is not trimmed.
     */
    public static boolean isNotBlank(String str) {
        return str != null && !str.trim().isEmpty();
    }

    /**
     * Creates the pool with argument 0 on first use; every later caller shares that instance.
     */
    public static ComputationPool getDefaultHolder() {
        if (ComputationPool.instance != null) {
            return ComputationPool.instance;
        }
        synchronized (ComputationPool.class) {
            if (ComputationPool.instance == null) {
                ComputationPool.instance = new ComputationPool(0);
            }
        }
        return ComputationPool.instance;
    }

    /**
     * Removes existing spans of the same class that cover exactly i..i2 with flag 33 before adding
     * obj with that flag, so repeated calls replace identical spans instead of stacking them;
     * spans of that class with other bounds or flags stay.
     */
    public static void setSingleSpan(SpannableStringBuilder spannableStringBuilder, Object obj, int i, int i2) {
        for (Object obj2 : spannableStringBuilder.getSpans(i, i2, obj.getClass())) {
            if (spannableStringBuilder.getSpanStart(obj2) == i &&
                    spannableStringBuilder.getSpanEnd(obj2) == i2 &&
                    spannableStringBuilder.getSpanFlags(obj2) == 33) {
                spannableStringBuilder.removeSpan(obj2);
            }
        }
        spannableStringBuilder.setSpan(obj, i, i2, 33);
    }

    /**
     * Loads className by reflection and calls its declared no-argument constructor. A missing
     * class gives IllegalArgumentException, and any constructor failure goes through
     * throwInstantiateError. The instanceof check rejects a class that loads but is not an
     * OkHttpGlideModule and reports the object it created.
     */
    public static OkHttpGlideModule parseGlideModule(String className) {
        Object module = null;
        Class<?> moduleClass;
        try {
            moduleClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }
        try {
            module = moduleClass.getDeclaredConstructor().newInstance();
        } catch (InstantiationException e) {
            throwInstantiateError(moduleClass, e);
        } catch (IllegalAccessException e) {
            throwInstantiateError(moduleClass, e);
        } catch (NoSuchMethodException e) {
            throwInstantiateError(moduleClass, e);
        } catch (InvocationTargetException e) {
            throwInstantiateError(moduleClass, e);
        }
        if (!(module instanceof OkHttpGlideModule)) {
            throw new RuntimeException("Expected instanceof GlideModule, but found: " + module);
        }
        return (OkHttpGlideModule) module;
    }

    /**
     * Declared void, but it always throws, wrapping the reflective cause with the class in the
     * message.
     */
    public static void throwInstantiateError(Class<?> moduleClass, ReflectiveOperationException e) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + moduleClass, e);
    }

    // Locates the "meta" table of a font file and reads the emoji metadata root table from it.
    public static MetadataList readMetadata(MappedByteBuffer mappedBuffer) throws IOException {
        // Duplicate so that position and byte-order changes leave the caller's buffer untouched;
        // the font header is big-endian.
        ByteBuffer buffer = mappedBuffer.duplicate();
        buffer.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) buffer).position(buffer.position() + 4);
        // After the 4-byte version is skipped, the table count is read as unsigned 16-bit; more
        // than 100 tables is treated as unreadable.
        int tableCount = buffer.getShort() & 0xffff;
        if (tableCount > 100) {
            throw new IOException("Cannot read metadata.");
        }
        ((Buffer) buffer).position(buffer.position() + 6);
        int listIndex = 0;
        int tableIndex = 0;
        long metaOffset;
        while (true) {
            if (tableIndex >= tableCount) {
                metaOffset = -1L;
                break;
            }
            // Each directory record is 16 bytes: tag, a skipped 4-byte field, the unsigned offset,
            // and another skipped 4-byte field. The 6 bytes skipped before the loop complete the
            // 12-byte header.
            int tag = buffer.getInt();
            ((Buffer) buffer).position(buffer.position() + 4);
            metaOffset = buffer.getInt() & 0xffffffffL;
            ((Buffer) buffer).position(buffer.position() + 4);
            // "meta"
            if (1835365473 == tag) {
                break;
            }
            tableIndex++;
        }
        // metaOffset is -1 here only when no directory tag matched.
        if (metaOffset != -1L) {
            // Moves to the table's absolute offset, then skips 12 header bytes to reach its
            // data-map count.
            int skip = (int) (metaOffset - buffer.position());
            ((Buffer) buffer).position(buffer.position() + skip);
            ((Buffer) buffer).position(buffer.position() + 12);
            long listCount = buffer.getInt() & 0xffffffffL;
            // Each map entry is 12 bytes: tag, offset relative to the table start, and a skipped
            // length. The first matching entry wins; if none matches, the loop ends at the
            // IOException below.
            while (listIndex < listCount) {
                int tag = buffer.getInt();
                long dataOffset = buffer.getInt() & 0xffffffffL;
                buffer.getInt();
                // "Emji" or "emji"
                if (1164798569 != tag && 1701669481 != tag) {
                    listIndex++;
                    continue;
                }
                ((Buffer) buffer).position((int) (dataOffset + metaOffset));
                MetadataList entry = new MetadataList();
                // The data block is little-endian, and its first int is the offset from the block
                // start to the root table, e.g. a value of 8 at block position 1000 gives
                // tablePosition 1008. The absolute getInt does not move the position.
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                int rootOffset = buffer.getInt(buffer.position());
                int tablePosition = buffer.position() + rootOffset;
                entry.__init(tablePosition, buffer);
                return entry;
            }
        }
        throw new IOException("Cannot read metadata.");
    }

    /**
     * With no base: null keys return null, a single key returns the mapped value itself, and
     * several keys return a new ItemSet that holds each looked-up value; an empty array falls
     * through and returns null. With a base, each looked-up value is added to it in place and base
     * is returned. A key missing from the map passes null to add.
     */
    public static ItemSet resolveItemSet(ItemSet base, String[] keys, Map map) {
        int i = 0;
        if (base == null) {
            if (keys == null) {
                return null;
            }
            if (keys.length == 1) {
                return (ItemSet) map.get(keys[0]);
            }
            if (keys.length > 1) {
                ItemSet merged = new ItemSet();
                int length = keys.length;
                for (; i < length; i++) {
                    merged.add((ItemSet) map.get(keys[i]));
                }
                return merged;
            }
        } else {
            if (keys != null && keys.length == 1) {
                base.add((ItemSet) map.get(keys[0]));
                return base;
            }
            if (keys != null && keys.length > 1) {
                int length = keys.length;
                for (; i < length; i++) {
                    base.add((ItemSet) map.get(keys[i]));
                }
            }
        }
        return base;
    }










    public static final void setSavedStateOwner(View view, SavedStateRegistryOwner hostProvider) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // Stores the owner under the saved-state owner tag id; a later call replaces it.
        view.setTag(R.id.view_tree_saved_state_registry_owner, hostProvider);
    }

    /**
     * Maps the whole content of uri read-only, and the mapping stays usable after the stream and
     * descriptor are closed. It returns null when the resolver gives no descriptor or when any
     * IOException occurs, including one from opening. Other throwables propagate after what was
     * opened is closed, with close failures attached as suppressed.
     */
    public static MappedByteBuffer mapFileToBuffer(Context context, Uri uri) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            ParcelFileDescriptor openFileDescriptor = contentResolver.openFileDescriptor(uri, "r", null);
            if (openFileDescriptor != null) {
                try {
                    FileInputStream fileInputStream = new FileInputStream(openFileDescriptor.getFileDescriptor());
                    try {
                        FileChannel channel = fileInputStream.getChannel();
                        long size = channel.size();
                        MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
                        fileInputStream.close();
                        openFileDescriptor.close();
                        return map;
                    } catch (Throwable th) {
                        try {
                            fileInputStream.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                } catch (Throwable th3) {
                    try {
                        openFileDescriptor.close();
                    } catch (Throwable th4) {
                        th3.addSuppressed(th4);
                    }
                    throw th3;
                }
            } else if (openFileDescriptor != null) {
                openFileDescriptor.close();
                return null;
            } else {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
    }


    /**
     * Null, or only characters that trim removes, gives true.
     */
    public static boolean isNullOrBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    /** Null and "" give true; unlike isNullOrBlank, "  " is not empty. */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for any non-null sequence of one or more characters, whitespace included.
     */
    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }



    /**
     * Colors all the text with i, then wraps the first occurrence of each of the two bracketed
     * phrases in a ColorSpanAction built from i2 and the matching runnable. LinkMovementMethod
     * lets the view deliver taps to those spans, and the transparent highlight hides the tap
     * selection color.
     */
    public static void linkifyAgreements(TextView textView, String str, int i, int i2, Runnable runnable, Runnable runnable2) {
        SpannableString spannableString = new SpannableString(str);
        textView.setTextColor(i);
        addLinkSpan(spannableString, str, "\u300a用户协议\u300b", i2, runnable);
        addLinkSpan(spannableString, str, "\u300a隐私政策\u300b", i2, runnable2);
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(android.graphics.Color.TRANSPARENT);
    }

    /**
     * Only the first match gets a span; a missing phrase leaves the text unchanged. The span uses
     * flag 33 and covers the phrase's exact length.
     */
    public static void addLinkSpan(SpannableString spannableString, String str, String str2, int i, Runnable runnable) {
        int indexOf = str.indexOf(str2);
        if (indexOf < 0) {
            return;
        }
        spannableString.setSpan(new ColorSpanAction(runnable, i), indexOf, str2.length() + indexOf, 33);
    }
    /**
     * Walks chunk headers until one has the requested id, skipping each other chunk's 8-byte
     * header plus its body padded to an even length; e.g. a 5-byte body skips 14 bytes. A skip
     * above Integer.MAX_VALUE throws because skipFully takes an int.
     */
    public static WavChunkHeader findWavChunk(int i, ExtractorInput extractorInput, ParsableByteArray parsableByteArray) throws ParserException {
        WavChunkHeader a2 = WavChunkHeader.peek(extractorInput, parsableByteArray);
        while (a2.id != i) {
            HashUtil.logWarning("Ignoring unknown WAV chunk: ", a2.id, "WavHeaderReader");
            long j = a2.size;
            long j2 = j + 8;
            if (j % 2 != 0) {
                j2 = j + 9;
            }
            if (j2 > 2147483647L) {
                throw ParserException.createForMalformedContainer("Chunk is too large (~2GB+) to skip; id: " + a2.id, null);
            }
            extractorInput.skipFully((int) j2);
            a2 = WavChunkHeader.peek(extractorInput, parsableByteArray);
        }
        return a2;
    }

    /**
     * The first peeked chunk id must be one of two values, and the next 4 peeked bytes, reusing
     * the same array, must equal one form-type value. A different form type is logged, while any
     * other first id returns false without logging.
     */
    public static boolean isWavHeader(ExtractorInput extractorInput) {
        ParsableByteArray parsableByteArray = new ParsableByteArray(8);
        int i = WavChunkHeader.peek(extractorInput, parsableByteArray).id;
        if (i == 1380533830 || i == 1380333108) {
            extractorInput.peekFully(parsableByteArray.data, 0, 4);
            parsableByteArray.setPosition(0);
            int g = parsableByteArray.readInt();
            if (g == 1463899717) {
                return true;
            }
            Logger.warn("WavHeaderReader", "Unsupported form type: " + g);
            return false;
        }
        return false;
    }

    /**
     * Keeps the same first and last values and uses i as the step magnitude, signed by the range's
     * own step; e.g. 1..10 stepped by 3 yields 1, 4, 7, 10. A zero or negative step throws.
     */
    public static IntProgression stepBy(IntRange intRange, int i) {
        Intrinsics.checkNotNullParameter(intRange, "<this>");
        int i2 = i > 0 ? 1 : 0;
        Integer valueOf = i;
        if (i2 != 0) {
            int i3 = intRange.getFirst();
            int i4 = intRange.getLast();
            return IntProgression.Companion.fromClosedRange(i3, i4, intRange.getStep() > 0 ? i : -i);
        }
        StringBuilder sb = new StringBuilder("Step must be positive, was: ");
        sb.append(valueOf).append('.');
        throw new IllegalArgumentException(sb.toString());
    }

    /**
     * Throws IllegalStateException on any thread other than the main looper's thread.
     */
    public static void checkMainThread() {
        Preconditions.checkState(isMainThread(), "Not in application's main thread");
    }

    /**
     * Turns a half-open end into a closed one: untilRange(0, 5) is 0..4. An end of
     * Integer.MIN_VALUE would underflow when decremented, so it gets the empty range; start >= end
     * also gives an empty range, since first then exceeds last.
     */
    public static IntRange untilRange(int start, int endExclusive) {
        if (endExclusive <= Integer.MIN_VALUE) {
            IntRange intRange = IntRange.Companion.getEMPTY();
            return IntRange.Companion.getEMPTY();
        }
        return new IntRange(start, endExclusive - 1);
    }

    /**
     * Returns the same instance when the string has no A-Z. Otherwise it copies once and flips bit
     * 32 from the first hit onward, which maps A-Z to a-z and leaves non-ASCII letters alone.
     */
    public static String toLowerCaseAscii(String str) {
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            if ('A' <= charAt && charAt <= 'Z') {
                char[] charArray = str.toCharArray();
                while (i < length) {
                    char c = charArray[i];
                    if ('A' <= c && c <= 'Z') {
                        charArray[i] = (char) (c ^ 32);
                    }
                    i++;
                }
                return String.valueOf(charArray);
            }
        }
        return str;
    }



    // Binary GCD: strips common factors of two, then repeatedly subtracts the smaller odd value.
    public static long gcd(long a, long b) {
        // Both inputs must be non-negative; gcd(0, b) is b, so gcd(0, 0) is 0.
        app.util.AppGlobals.checkNonNegative("a", a);
        app.util.AppGlobals.checkNonNegative("b", b);
        if (a == 0) {
            return b;
        }
        if (b == 0) {
            return a;
        }
        int numberOfTrailingZeros = Long.numberOfTrailingZeros(a);
        long j = a >> numberOfTrailingZeros;
        int numberOfTrailingZeros2 = Long.numberOfTrailingZeros(b);
        long j2 = b >> numberOfTrailingZeros2;
        // Example: for gcd(12, 18) the trailing zeros 2 and 1 leave odd parts 3 and 9; one pass
        // turns (3, 9) into (3, 3), and 3 shifted left by min(2, 1) gives 6.
        while (j != j2) {
            long j3 = j - j2;
            // j4 equals j3 when j3 is negative and 0 otherwise, so j5 is |j - j2| and j2 becomes
            // the smaller value without a branch; j5 is even, and shifting out its zeros keeps j
            // odd.
            long j4 = j3 & (j3 >> 63);
            long j5 = (j3 - j4) - j4;
            j2 += j4;
            j = j5 >> Long.numberOfTrailingZeros(j5);
        }
        return j << Math.min(numberOfTrailingZeros, numberOfTrailingZeros2);
    }

    /**
     * Accepts 2 through 36 inclusive, the range that Character.digit and Integer.parseInt support.
     */
    public static void checkRadix(int i) {
        IntRange intRange = new IntRange(2, 36);
        if (intRange.getFirst() > i || i > intRange.getLast()) {
            StringBuilder l = new StringBuilder("radix ").append(i).append(" was not in valid range ");
            l.append(intRange);
            throw new IllegalArgumentException(l.toString());
        }
    }

    /**
     * When z is set, characters match if their uppercase forms match or, failing that, if the
     * lowercase forms of those match, which covers letters whose case mappings are not one-to-one.
     */
    public static boolean charsEqualIgnoreCase(char c, char c2, boolean z) {
        boolean z2;
        if (c == c2) {
            return true;
        }
        if (!z) {
            return false;
        }
        char upperCase = Character.toUpperCase(c);
        char upperCase2 = Character.toUpperCase(c2);
        if (upperCase == upperCase2) {
            z2 = true;
        } else {
            z2 = false;
        }
        if (z2 || Character.toLowerCase(upperCase) == Character.toLowerCase(upperCase2)) {
            return true;
        }
        return false;
    }

    public static long divideRounded(long j, long j2, RoundingMode roundingMode) {
        // A null mode fails here with NullPointerException, and a zero divisor throws
        // ArithmeticException on the next line.
        roundingMode.getClass();
        long j4 = j / j2;
        // j5 is the remainder and carries the dividend's sign. An exact division returns early in
        // every mode, so UNNECESSARY throws only when a remainder exists.
        long j5 = j - (j2 * j4);
        if (j5 == 0) {
            return j4;
        }
        // +1 or -1, the sign of the exact quotient
        int j6 = (int) ((j ^ j2) >> 63) | 1;
        switch (roundingMode) {
            case UNNECESSARY:
                if (j5 != 0) {
                    throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                }
                return j4;
            case DOWN:
                return j4;
            // For -7 / 2 the truncated quotient is -3 with sign -1, so FLOOR gives -4 while DOWN
            // keeps -3.
            case FLOOR:
                if (j6 < 0) {
                    return j4 + j6;
                }
                return j4;
            case UP:
                return j4 + j6;
            case CEILING:
                if (j6 > 0) {
                    return j4 + j6;
                }
                return j4;
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN: {
                // Compares the remainder with the distance to the next multiple: a positive cmp
                // means past halfway, and 0 means exactly halfway. For 7 / 2 the remainder 1 and
                // divisor 2 give cmp 0, so HALF_UP returns 4, HALF_DOWN returns 3, and HALF_EVEN
                // returns 4 because 3 is odd.
                long abs = Math.abs(j5);
                long cmp = abs - (Math.abs(j2) - abs);
                boolean z4 = cmp == 0
                        ? roundingMode == RoundingMode.HALF_UP
                                || (roundingMode == RoundingMode.HALF_EVEN && (j4 & 1L) != 0)
                        : cmp > 0;
                if (z4) {
                    return j4 + j6;
                }
                return j4;
            }
            default:
                throw new AssertionError();
        }
    }

    /**
     * Identical references match at once. Otherwise the lengths must be equal, and each differing
     * pair must be the same ASCII letter in the other case.
     */
    public static boolean contentEqualsIgnoreCase(CharSequence charSequence, String str) {
        boolean z;
        int length = charSequence.length();
        if (charSequence != str) {
            if (length == str.length()) {
                for (int i = 0; i < length; i++) {
                    char charAt = charSequence.charAt(i);
                    char charAt2 = str.charAt(i);
                    if (charAt != charAt2) {
                        // OR-ing with 32 folds A-Z onto a-z, and the char subtraction gives 0..25
                        // only for letters, so any other character, including non-ASCII case
                        // pairs, must be identical.
                        char c = (char) ((charAt | ' ') - 'a');
                        if (c >= 26 || c != ((char) ((charAt2 | ' ') - 'a'))) {
                            return false;
                        }
                    }
                }
                z = true;
            } else {
                z = false;
            }
            return z;
        }
        return true;
    }

    /**
     * Returns the input unchanged when it has no a-z; otherwise it flips bit 32 on each a-z from
     * the first hit onward.
     */
    public static String toUpperCaseAscii(String str) {
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            if ('a' <= charAt && charAt <= 'z') {
                char[] charArray = str.toCharArray();
                while (i < length) {
                    char c = charArray[i];
                    if ('a' <= c && c <= 'z') {
                        charArray[i] = (char) (c ^ 32);
                    }
                    i++;
                }
                return String.valueOf(charArray);
            }
        }
        return str;
    }

    // Multiplies, clamping to Long.MAX_VALUE or Long.MIN_VALUE on overflow.
    public static long saturatedMultiply(long a, long b) {
        // Counts redundant sign bits of both operands; above 65, the product fits in 64 bits and
        // is returned directly, e.g. 3 * 5 gives 62 + 0 + 61 + 0 = 123.
        int numberOfKnownZeros = Long.numberOfLeadingZeros(a) +
                Long.numberOfLeadingZeros(~a) +
                Long.numberOfLeadingZeros(b) +
                Long.numberOfLeadingZeros(~b);
        int i = numberOfKnownZeros - 64;
        // Long.MAX_VALUE when the signs match; adding 1 when they differ wraps to Long.MIN_VALUE,
        // the clamp for negative products.
        long j = Long.MAX_VALUE + ((a ^ b) >>> 63);
        if (numberOfKnownZeros > 65) {
            return a * b;
        }
        // Clamps when a is negative and b is Long.MIN_VALUE, when fewer than 64 known zeros
        // remain, or when dividing the wrapped product by a does not give back b.
        return (((b == Long.MIN_VALUE ? 1 : 0) & (a < 0 ? 1 : 0)) != 0 || i < 0 || (a != 0 && (a * b) / a != b)) ? j : a * b;
    }

    public static String abbreviate(String str) {
        // Null or empty gives an empty string; a 10-character input becomes its first six
        // characters plus three dots, 9 in all.
        return (str == null || str.isEmpty()) ? "" : str.length() <= 6 ? str : str.substring(0, 6) + "...";
    }

    public static final Result.Failure wrapFailure(Throwable th) {
        // checkNotNullParameter throws on a null throwable and names the parameter.
        Intrinsics.checkNotNullParameter(th, "exception");
        return new Result.Failure(th);
    }

    /**
     * Null and non-failure values return without effect, while a failure's exception is thrown
     * as-is, checked or not.
     */
    public static final void throwIfFailed(Object obj) {
        if (!(obj instanceof Result.Failure)) {
            return;
        }
        // rethrowUnchecked never returns; the leading throw only tells Java that the method ends
        // here.
        throw StringUtils.<RuntimeException>rethrowUnchecked(((Result.Failure) obj).exception);
    }

    /**
     * Returns 0 for an empty layout or a missing view. With z false the result is the inclusive
     * count of items between the two views; with z true it is the pixel span from the start of
     * view to the end of view2, capped at the helper's total space.
     */
    public static int computeLeadingDistance(RecyclerView.State recyclerViewState, OrientationHelper f_2Var, View view, View view2, RecyclerView.LayoutManager a_2Var, boolean z) {
        if (a_2Var.getChildCount() == 0 || recyclerViewState.getItemCount() == 0 || view == null || view2 == null) {
            return 0;
        }
        if (!z) {
            return Math.abs(a_2Var.getPosition(view) - a_2Var.getPosition(view2)) + 1;
        }
        return Math.min(f_2Var.getTotalSpace(), f_2Var.getDecoratedEnd(view2) - f_2Var.getDecoratedStart(view));
    }

    /**
     * With z false this is the item count. With z true it scales the average pixel size of the
     * visible items by the item count, e.g. 300 px over 3 items with 50 items gives 5000.
     */
    public static int computeScrollRange(RecyclerView.State recyclerViewState, OrientationHelper f_2Var, View view, View view2, RecyclerView.LayoutManager a_2Var, boolean z) {
        if (a_2Var.getChildCount() == 0 || recyclerViewState.getItemCount() == 0 || view == null || view2 == null) {
            return 0;
        }
        if (!z) {
            return recyclerViewState.getItemCount();
        }
        int min = Math.min(a_2Var.getPosition(view), a_2Var.getPosition(view2));
        return (int) (((float) (f_2Var.getDecoratedEnd(view2) - f_2Var.getDecoratedStart(view)) / ((Math.max(a_2Var.getPosition(view), a_2Var.getPosition(view2)) - min) + 1)) * recyclerViewState.getItemCount());
    }

    public static int computeTrailingOffset(RecyclerView.State recyclerViewState, OrientationHelper f_2Var, View view, View view2, RecyclerView.LayoutManager a_2Var, boolean z, boolean z2) {
        if (a_2Var.getChildCount() == 0 || recyclerViewState.getItemCount() == 0 || view == null || view2 == null) {
            return 0;
        }
        int min = Math.min(a_2Var.getPosition(view), a_2Var.getPosition(view2));
        int max = Math.max(a_2Var.getPosition(view), a_2Var.getPosition(view2));
        // The offset counts the items before the first visible one, or after the last one when z2
        // is set, and it never goes below 0.
        int max2 = z2 ? Math.max(0, (recyclerViewState.getItemCount() - max) - 1) : Math.max(0, min);
        if (!z) {
            return max2;
        }
        int abs = Math.abs(max - min) + 1;
        float abs2 = (float) Math.abs(f_2Var.getDecoratedEnd(view2) - f_2Var.getDecoratedStart(view)) / abs;
        // Example: 10 items before, an average item size of 100 px, and a first view starting 40
        // px before the padding give 10 * 100 + 40 = 1040.
        return Math.round((max2 * abs2) + (f_2Var.getStartAfterPadding() - f_2Var.getDecoratedStart(view)));
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // T is inferred as RuntimeException at the call site, and erasure removes the cast, so the
        // original throwable escapes without a checked-exception declaration.
        throw (T) th;
    }
}
