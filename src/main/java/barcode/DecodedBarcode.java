// Placeholder for a library internal (zxing-android-embedded BarcodeResult, ActionRunnable case 20) that no app job reaches.
package barcode;

import decoding.ScanResult;

public class DecodedBarcode {
    public ScanResult result;
    public CameraFrame frame;
}
