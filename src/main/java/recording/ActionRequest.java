// Placeholder for a library internal (CameraX Recorder's audio source callback, ActionRunnable cases 22 and 25, StatusPost case 4) that no app job reaches.
package recording;

public class ActionRequest {
    public Object errorConsumer;
    public Object recorder;
}
