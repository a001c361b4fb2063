// Placeholder for a library internal (zxing-android-embedded SourceData, ActionRunnable case 20) that no app job reaches.
package barcode;

import image.FrameBuffer;

public class CameraFrame {
    public FrameBuffer image;
    public int rotation;
    public int imageFormat;
}
