// Placeholder for a library internal (zxing-android-embedded CaptureManager, ActionRunnable case 20) that no app job reaches.
package barcode;

import com.journeyapps.barcodescanner.CaptureActivity;

public class CaptureController {
    public CaptureActivity activity;
    public boolean returnImagePath;

    public void finishCapture() {
    }
}
