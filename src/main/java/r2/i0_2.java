// Placeholder for a library internal (media3's MimeTypes, DispatchingHolder) that no app job reaches.
package r2;

public class i0_2 {
    public static int f(String mimeType) {
        return -1;
    }
}
