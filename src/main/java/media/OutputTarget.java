// Placeholder for a library internal (a CameraX Recorder request, ActionRunnable case 15) that no app job reaches.
package media;

public class OutputTarget {
}
