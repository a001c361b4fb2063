// Placeholder for a library internal (a kind-and-target task of AudioRoutingController's decompiled constructor) that no app job reaches.
package task;

public class ControllerTask {
    public ControllerTask(int kind, Object target) {
    }
}
