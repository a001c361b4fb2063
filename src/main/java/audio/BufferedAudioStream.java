// Placeholder for a library internal (CameraX BufferedAudioStream, PermissionRequestCallback case 5) that no app job reaches.
package audio;

public class BufferedAudioStream {
    public int bufferSize;
    public int frameSize;
}
