// Placeholder for a library internal (LiveData's post-value state, DispatchRunnable case 4) that no app job reaches.
package androidx.lifecycle;

public class x_2 {
    public static Object k;
    public final Object a = new Object();
    public Object f;

    public void i(Object value) {
    }
}
