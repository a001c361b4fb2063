// Placeholder for a library internal (ComponentActivity's back-press accessor, DispatchRunnable case 0) that no app job reaches.
package activity;

public class ComponentActivity {
    public static void e(ComponentActivity activity) {
    }
}
