// Placeholder for a library internal (CameraX StateObservable, ActionRunnable case 18) that no app job reaches.
package impl;

public class StateObservable extends Observable {
}
