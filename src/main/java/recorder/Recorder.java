// Placeholder for a library internal (CameraX's Recorder with the members the decompile named, DispatchingHolder) that no app job reaches.
package recorder;

public class Recorder {
    public int O;
    public Object n;
    public Object y;

    public void b(int state) {
    }
}
