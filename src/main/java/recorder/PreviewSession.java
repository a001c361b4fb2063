// Placeholder for a library internal (camera-view's preview surface request, MakeMusicActionRunnable default case and RecordResultConsumer case 4) that no app job reaches.
package recorder;

public class PreviewSession {
    public void release() {
    }
}
