// Placeholder for a library internal (CameraX MediaStoreOutputOptions with its private settings, RecordResultConsumer case 2) that no app job reaches.
package recorder;

import android.content.ContentResolver;

public class RecordingOptions {
    public Settings settings;

    public static class Settings {
        public ContentResolver resolver;
    }
}
