/*
 * Keeps a list of cue entries ordered by b and answers time queries on it, treating an entry as
 * active from b until d. A d of -9223372036854775807L means no end. b inserts in order and says
 * whether the new entry is active at a given time. a returns the cues shown at a time, c and d
 * find the next and previous times at which that output changes, and e drops entries begun by a
 * time. The same list backs keyframe use through n and q and type lookups through getHandler and
 * getCompatibleTypes.
 */
package app.registry;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PathKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;

import androidx.media3.common.util.Assertions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import com.bumptech.glide.load.ResourceEncoder;
import lottie.Keyframe;
import lottie.AnimatableValue;
import transcode.TranscoderEntry;
import text.CuesWithTiming;

/**
 * The one entries list serves several roles: CuesWithTiming entries sorted by start b, TypeHandlerEntry
 * items, and TranscoderEntry pairs. Each method casts to its own type, so an instance must hold only one
 * kind.
 */
public final class SampleTimeline implements text.CuesResolver, AnimatableValue {
    public final ArrayList entries;

    /**
     * Every kind builds the same empty list, so the argument does not change the result.
     */
    public SampleTimeline(int kind) {
        switch (kind) {
            case 1:
                this.entries = new ArrayList();
                return;
            case 3:
                this.entries = new ArrayList();
                return;
            default:
                this.entries = new ArrayList();
                return;
        }
    }

    public SampleTimeline(ArrayList entries) {
        // The given list is kept, not copied, so the caller's later changes appear here.
        this.entries = entries;
    }

    @Override
    public BaseKeyframeAnimation n() {
        ArrayList arrayList = this.entries;
        // Only the first keyframe is checked; an empty list throws IndexOutOfBoundsException here.
        if (((Keyframe) arrayList.get(0)).isStatic()) {
            return new PointKeyframeAnimation(arrayList);
        }
        return new PathKeyframeAnimation(arrayList);
    }

    @Override
    public List p() {
        return this.entries;
    }

    @Override
    public boolean q() {
        ArrayList arrayList = this.entries;
        return arrayList.size() == 1 && ((Keyframe) arrayList.get(0)).isStatic();
    }

    /**
     * Returns the first index whose b exceeds seekTimeMs, or the size if none does; with b values
     * 0, 100, 200 and time 100 it gives 2, so an entry whose b equals the time counts as begun.
     */
    public int findIndexAfter(long seekTimeMs) {
        int i = 0;
        while (true) {
            ArrayList arrayList = this.entries;
            if (i >= arrayList.size()) {
                return arrayList.size();
            }
            if (seekTimeMs < ((CuesWithTiming) arrayList.get(i)).b) {
                return i;
            }
            i++;
        }
    }

    @Override
    public ImmutableList a(long positionUs) {
        int index = findIndexAfter(positionUs);
        if (index == 0) {
            return ImmutableList.of();
        }
        int i = index - 1;
        // Only the latest-begun entry is looked at. Example: entries [0, 50) and [100, no end): at
        // 70 the index is 1 and entry 0 ended at 50, so nothing is shown; at 120 entry 1 has no
        // end, so its a is returned.
        CuesWithTiming periodWindow = (CuesWithTiming) this.entries.get(i);
        long startDurationMs = periodWindow.d;
        if (startDurationMs != -9223372036854775807L && positionUs >= startDurationMs) {
            return ImmutableList.of();
        }
        return periodWindow.a;
    }

    @Override
    public boolean b(CuesWithTiming entry, long time) {
        long start = entry.b;
        Assertions.checkArgument(start != -9223372036854775807L);
        boolean startsBefore = start <= time;
        long end = entry.d;
        boolean active = startsBefore && (end == -9223372036854775807L || time < end);
        ArrayList arrayList = this.entries;
        // Walks back to the last entry whose b is no later than the new one and inserts after it,
        // so equal b values keep arrival order. A passed entry with b at or before time would hide
        // the new one in a(), so active is cleared. Example: b values 0 and 50, new b 20, time 60:
        // 50 <= 60 clears active, then it goes in at index 1 and false is returned.
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            if (start >= ((CuesWithTiming) arrayList.get(size)).b) {
                arrayList.add(size + 1, entry);
                return active;
            }
            if (((CuesWithTiming) arrayList.get(size)).b <= time) {
                active = false;
            }
        }
        arrayList.add(0, entry);
        return active;
    }

    @Override
    public long c(long time) {
        ArrayList arrayList = this.entries;
        if (arrayList.isEmpty()) {
            return Long.MIN_VALUE;
        }
        // Example for c: b values 0 and 100 with the first d at 40; time 10 returns 40, time 50
        // returns 100. Long.MIN_VALUE means no later change.
        if (time < ((CuesWithTiming) arrayList.get(0)).b) {
            return ((CuesWithTiming) arrayList.get(0)).b;
        }
        for (int i = 1; i < arrayList.size(); i++) {
            long start = ((CuesWithTiming) arrayList.get(i)).b;
            if (time < start) {
                long previousEnd = ((CuesWithTiming) arrayList.get(i - 1)).d;
                if (previousEnd != -9223372036854775807L && previousEnd > time && previousEnd < start) {
                    return previousEnd;
                }
                return start;
            }
        }
        ArrayList arrayList2 = this.entries;
        long lastEnd = ((CuesWithTiming) Iterables.getLast(arrayList2)).d;
        if (lastEnd != -9223372036854775807L && time < lastEnd) {
            return lastEnd;
        }
        return Long.MIN_VALUE;
    }

    @Override
    public void clear() {
        this.entries.clear();
    }

    @Override
    public long d(long time) {
        ArrayList arrayList = this.entries;
        if (arrayList.isEmpty()) {
            return -9223372036854775807L;
        }
        // Example for d with the same entries: time 60 returns 40 since entry 0 ended by then, and
        // time 30 returns 0.
        if (time < ((CuesWithTiming) arrayList.get(0)).b) {
            return -9223372036854775807L;
        }
        for (int i = 1; i < arrayList.size(); i++) {
            long start = ((CuesWithTiming) arrayList.get(i)).b;
            if (time == start) {
                return start;
            }
            if (time < start) {
                CuesWithTiming previous = (CuesWithTiming) arrayList.get(i - 1);
                long previousEnd = previous.d;
                if (previousEnd != -9223372036854775807L && previousEnd <= time) {
                    return previousEnd;
                }
                return previous.b;
            }
        }
        CuesWithTiming last = (CuesWithTiming) Iterables.getLast(arrayList);
        long lastEnd = last.d;
        if (lastEnd != -9223372036854775807L && time >= lastEnd) {
            return lastEnd;
        }
        return last.b;
    }

    @Override
    public void e(long seekTimeMs) {
        // Removes every entry whose b is at or before seekTimeMs, whatever its d; b values 0, 100,
        // 200 with e(150) leave only the entry at 200.
        int indexAfterSeekTimeUs = findIndexAfter(seekTimeMs);
        if (indexAfterSeekTimeUs > 0) {
            this.entries.subList(0, indexAfterSeekTimeUs).clear();
        }
    }

    public ResourceEncoder getHandler(Class clazz) {
        synchronized (this) {
            int size = this.entries.size();
            for (int i = 0; i < size; i++) {
                TypeHandlerEntry entry = (TypeHandlerEntry) this.entries.get(i);
                // The first entry whose type is clazz or a supertype of it wins, so list order
                // sets priority.
                if (entry.type.isAssignableFrom(clazz)) {
                    return entry.handler;
                }
            }
            return null;
        }
    }

    public synchronized ArrayList getCompatibleTypes(Class source, Class target) {
        ArrayList matchingTypes;
        synchronized (this) {
            matchingTypes = new ArrayList();
            // When source already fits target, only target is returned and entries are not read;
            // otherwise each distinct b whose a accepts source and which fits target is collected
            // in list order.
            if (target.isAssignableFrom(source)) {
                matchingTypes.add(target);
            } else {
                Iterator it = this.entries.iterator();
                while (it.hasNext()) {
                    TranscoderEntry entry = (TranscoderEntry) it.next();
                    if (entry.a.isAssignableFrom(source) && target.isAssignableFrom(entry.b) && !matchingTypes.contains(entry.b)) {
                        matchingTypes.add(entry.b);
                    }
                }
            }
        }
        return matchingTypes;
    }
}
