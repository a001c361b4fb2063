// Placeholder for a library internal (media3's R8-merged Parcelable creators, app/id3 frames) that no app job reaches.
package app.support;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableFactory implements Parcelable.Creator {
    public final int kind;

    public ParcelableFactory(int kind) {
        this.kind = kind;
    }

    public Object createFromParcel(Parcel parcel) {
        return null;
    }

    public Object[] newArray(int size) {
        return new Object[size];
    }
}
