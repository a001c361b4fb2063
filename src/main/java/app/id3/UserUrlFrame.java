/*
 * Parcelable ID3 frame that carries a caller-chosen frame id together with a description and a
 * URL. Because the id is a constructor argument rather than fixed, it takes part in equality,
 * hashing and the parcel layout. It is written first so the Parcel constructor can pass it to
 * super before reading the other fields.
 */
package app.id3;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.media3.common.util.Util;
import androidx.media3.extractor.metadata.id3.Id3Frame;
import common.HashUtil;
import app.support.ParcelableFactory;

public final class UserUrlFrame extends Id3Frame {
    public static final Parcelable.Creator<UserUrlFrame> CREATOR = new ParcelableFactory(29);
    public final String description;
    public final String url;

    public UserUrlFrame(String id, String description, String url) {
        super(id);
        this.description = description;
        this.url = url;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            Class clazz = o.getClass();
            if (UserUrlFrame.class == clazz) {
                UserUrlFrame userUrlFrame = (UserUrlFrame) o;
                // id is dereferenced directly, so it must be non-null here, while description and
                // url may each be null.
                if (this.id.equals(userUrlFrame.id) && Util.areEqual(this.description, userUrlFrame.description) && Util.areEqual(this.url, userUrlFrame.url)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final int hashCode() {
        int a = HashUtil.combine(527, 31, this.id);
        String str = this.description;
        int i = 0;
        // The result of HashUtil.combine is added to the description hash and multiplied by 31,
        // and then the url hash is added; a null string counts as 0.
        int hashCode = (a + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.url;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
    }

    public final String toString() {
        return this.id + ": url=" + this.url;
    }

    public final void writeToParcel(Parcel parcel, int dest) {
        parcel.writeString(this.id);
        parcel.writeString(this.description);
        parcel.writeString(this.url);
    }

    public UserUrlFrame(Parcel parcel) {
        // The id has to be the first value read, because super must be called before anything else
        // in the constructor; this matches writeToParcel, which writes the id first.
        super(parcel.readString());
        int i = Util.SDK_INT;
        this.description = parcel.readString();
        this.url = parcel.readString();
    }
}
