// Placeholder for a library internal (a CameraX frame sink, PermissionRequestCallback case 4) that no app job reaches.
package frame;

public interface FrameSink {
    void onBufferIndex(int index);
}
