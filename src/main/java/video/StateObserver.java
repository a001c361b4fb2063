// Placeholder for a library internal (a CameraX state observer, ActionRunnable case 18) that no app job reaches.
package video;

public class StateObserver {
}
