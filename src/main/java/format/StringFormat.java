// Placeholder for a library internal (R8 enum-unboxing helper, PermissionRequestCallback case 6) that no app job reaches.
package format;

public final class StringFormat {
    public static int stateCategory(int state) {
        return state - 1;
    }
}
