// Placeholder for a library internal (the R8-merged callback holder app/core/dispatch/DispatchingHolder, out of the build until it compiles; ActionRunnable cases 1 and 20, StatusPost case 5) that no app job reaches.
package dispatch;

public class DispatchingHolder {
    public Object delegate;
}
