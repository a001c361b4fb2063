// Placeholder for a library internal (R8 enum-unboxing helper, PermissionRequestCallback case 6, ActionRunnable cases 23 and 24) that no app job reaches.
package format;

public final class StringFormat {
    public static int stateCategory(int state) {
        return state - 1;
    }

    public static int ordinalOf(int state) {
        return state - 1;
    }
}
