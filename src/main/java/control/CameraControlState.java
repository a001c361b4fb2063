// Placeholder for a library internal (a Camera2 control with setActive, StatusPost default case) that no app job reaches.
package control;

public class CameraControlState {
    public boolean active;
    public boolean updatePending;
    public Object camera;
    public Object pendingCompleter;
}
