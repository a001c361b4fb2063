// Placeholder for a library internal (the CameraDeviceCompat base R8 merged here, SingAlongKeyListener kind 28; a receiver payload, MultiBroadcastReceiver kind 1) that no app job reaches.
package androidx.fragment.app;

public class g {
    public Object a;
    public Object b;

    public void i() {
    }
}
