// Placeholder for a library internal (zxing-android-embedded raw image data, ActionRunnable case 20) that no app job reaches.
package image;

public class FrameBuffer {
    public byte[] data;
    public int width;
    public int height;
}
