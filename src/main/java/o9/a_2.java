// Placeholder for a library internal (a CameraX session error task, DispatchingHolder) that no app job reaches.
package o9;

public class a_2 implements Runnable {
    public a_2(z.f1_2 errorListener, z.h1_2 sessionConfig) {
    }

    @Override
    public void run() {
    }
}
