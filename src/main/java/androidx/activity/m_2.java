// Placeholder for a library internal (ComponentActivity's back-press accessor, DispatchRunnable case 0) that no app job reaches.
package androidx.activity;

public class m_2 {
    public static void e(m_2 activity) {
    }
}
