// Placeholder for a library internal (an object whose two references a posted task clears, DispatchRunnable case 14) that no app job reaches.
package ref;

public class ReferencePair {
    public Object first;
    public Object second;
}
