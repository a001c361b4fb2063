// Placeholder for a library internal (CameraX encoder input callback, PermissionRequestCallback case 6) that no app job reaches.
package encoder;

public class InputFrameHandler {
    public MediaCodecState codec;
    public boolean codecReset;
}
