// Placeholder for a library internal (ResourcesCompat.FontCallback, ActionRunnable case 21) that no app job reaches.
package font;

import android.graphics.Typeface;

public class TypefaceCallback {
    public void deliver(Typeface typeface) {
    }
}
