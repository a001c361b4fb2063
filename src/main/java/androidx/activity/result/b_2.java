// Placeholder for a library internal (activity's ActivityResultCallback, DispatchingHolder) that no app job reaches.
package androidx.activity.result;

public interface b_2 {
    void g(Object result);
}
