// Placeholder for a library internal (CameraX Recorder's recording record, PermissionRequestCallback case 3) that no app job reaches.
package recorder;

public class PendingRecording {
}
