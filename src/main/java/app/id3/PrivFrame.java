/*
 * Parcelable ID3 PRIV frame that pairs an owner string with an opaque byte payload. It has
 * content-based equality and a Parcel round trip that writes the owner first and the payload
 * second.
 */
package app.id3;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import androidx.media3.common.util.Util;
import androidx.media3.extractor.metadata.id3.Id3Frame;
import app.support.ParcelableFactory;

public final class PrivFrame extends Id3Frame {
    public static final Parcelable.Creator<PrivFrame> CREATOR = new ParcelableFactory(27);
    public final String owner;
    public final byte[] privateData;

    public PrivFrame(String owner, byte[] privateData) {
        super("PRIV");
        this.owner = owner;
        this.privateData = privateData;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            Class clazz = o.getClass();
            if (PrivFrame.class == clazz) {
                PrivFrame other = (PrivFrame) o;
                // Util.areEqual copes with a null owner on either side, and the payload is
                // compared byte by byte.
                if (Util.areEqual(this.owner, other.owner) && Arrays.equals(this.privateData, other.privateData)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final int hashCode() {
        String str = this.owner;
        // This is the same 31-multiplier chain as the other frames: (527 + ownerHash) * 31 +
        // payloadHash, where null counts as 0. For example, a null owner with a null payload gives
        // 527 * 31 = 16337.
        return Arrays.hashCode(this.privateData) + ((527 + (str != null ? str.hashCode() : 0)) * 31);
    }

    public final String toString() {
        // Only the id and the owner are printed; the payload is left out.
        return this.id + ": owner=" + this.owner;
    }

    public final void writeToParcel(Parcel parcel, int dest) {
        parcel.writeString(this.owner);
        parcel.writeByteArray(this.privateData);
    }

    public PrivFrame(Parcel parcel) {
        super("PRIV");
        // The reads follow writeToParcel's order: the owner string first, then the byte array.
        this.owner = parcel.readString();
        int i = Util.SDK_INT;
        this.privateData = parcel.createByteArray();
    }
}
