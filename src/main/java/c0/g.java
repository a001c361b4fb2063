// Placeholder for a library internal (CameraX's executors, MultiTypeDelegate and DispatchingHolder) that no app job reaches.
package c0;

import java.util.concurrent.Executor;

public class g {
    public static Executor l() {
        return Runnable::run;
    }

    public static d0.g C() {
        return new d0.g();
    }
}
