// Placeholder for a library internal (ExifInterface, MultiTypeDelegate) that no app job reaches.
package image;

import java.io.InputStream;

public class ExifInterface {
    public ExifInterface(InputStream inputStream) {
    }

    public int d(int defaultValue, String tag) {
        return defaultValue;
    }
}
