// Placeholder for a library internal (ExifInterface, MultiTypeDelegate) that no app job reaches.
package l2;

import java.io.InputStream;

public class h {
    public h(InputStream inputStream) {
    }

    public int d(int defaultValue, String tag) {
        return defaultValue;
    }
}
