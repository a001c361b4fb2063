/*
 * Parcelable ID3 frame with the fixed id MLLT that holds three reference spacings (frames, bytes,
 * milliseconds) and two deviation arrays. Instances come either from plain values or from a
 * Parcel. writeToParcel and the Parcel constructor must move the five fields in the same order.
 * equals and hashCode cover all five fields and compare the arrays by content.
 */
package app.id3;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import androidx.media3.common.util.Util;
import androidx.media3.extractor.metadata.id3.Id3Frame;
import app.support.ParcelableFactory;

public final class MpegLookupTableFrame extends Id3Frame {
    /**
     * Android finds this public static CREATOR field by name when it rebuilds the frame from a
     * Parcel, so its name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<MpegLookupTableFrame> CREATOR = new ParcelableFactory(26);
    public final int bytesBetweenReferences;
    public final int[] bytesDeviations;
    public final int framesBetweenReferences;
    public final int millisecondsBetweenReferences;
    public final int[] millisecondsDeviations;

    public MpegLookupTableFrame(int framesBetweenReferences, int bytesBetweenReferences, int millisecondsBetweenReferences, int[] bytesDeviations, int[] millisecondsDeviations) {
        super("MLLT");
        this.framesBetweenReferences = framesBetweenReferences;
        this.bytesBetweenReferences = bytesBetweenReferences;
        this.millisecondsBetweenReferences = millisecondsBetweenReferences;
        // The arrays are stored as passed, without a copy, so later changes by the caller show up
        // here and also change the results of equals and hashCode.
        this.bytesDeviations = bytesDeviations;
        this.millisecondsDeviations = millisecondsDeviations;
    }

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            Class clazz = o.getClass();
            if (MpegLookupTableFrame.class == clazz) {
                MpegLookupTableFrame other = (MpegLookupTableFrame) o;
                // Arrays.equals compares element by element and treats two null arrays as equal,
                // so frames built with distinct arrays of the same values still match.
                if (this.framesBetweenReferences == other.framesBetweenReferences && this.bytesBetweenReferences == other.bytesBetweenReferences && this.millisecondsBetweenReferences == other.millisecondsBetweenReferences && Arrays.equals(this.bytesDeviations, other.bytesDeviations) && Arrays.equals(this.millisecondsDeviations, other.millisecondsDeviations)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final int hashCode() {
        // With frames=1, bytes=2 and ms=3 this gives ((528*31+2)*31+3)*31 = 15731663 before the
        // bytesDeviations hash is added; int overflow wraps silently.
        int result = (((((527 + this.framesBetweenReferences) * 31) + this.bytesBetweenReferences) * 31) + this.millisecondsBetweenReferences) * 31;
        int hashCode = result + Arrays.hashCode(this.bytesDeviations);
        return (hashCode * 31) + Arrays.hashCode(this.millisecondsDeviations);
    }

    public final void writeToParcel(Parcel parcel, int dest) {
        // The write order is three ints, then bytesDeviations, then millisecondsDeviations, which
        // is the read order of the Parcel constructor below; changing only one side would shift
        // every later field.
        parcel.writeInt(this.framesBetweenReferences);
        parcel.writeInt(this.bytesBetweenReferences);
        parcel.writeInt(this.millisecondsBetweenReferences);
        parcel.writeIntArray(this.bytesDeviations);
        parcel.writeIntArray(this.millisecondsDeviations);
    }

    public MpegLookupTableFrame(Parcel parcel) {
        super("MLLT");
        this.framesBetweenReferences = parcel.readInt();
        this.bytesBetweenReferences = parcel.readInt();
        this.millisecondsBetweenReferences = parcel.readInt();
        // createIntArray returns null when a null array was written, so a null deviation array
        // survives the round trip.
        int[] createIntArray = parcel.createIntArray();
        int i = Util.SDK_INT;
        this.bytesDeviations = createIntArray;
        this.millisecondsDeviations = parcel.createIntArray();
    }
}
