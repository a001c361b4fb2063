// Placeholder for a library internal (media3's ColorInfo mappings, DispatchingHolder) that no app job reaches.
package r2;

public class h {
    public static int c(int colorSpace) {
        return -1;
    }

    public static int d(int transferCharacteristics) {
        return -1;
    }
}
