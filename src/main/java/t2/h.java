// Placeholder for a library internal (media3's TextEmphasisSpan, MultiTypeDelegate) that no app job reaches.
package t2;

public class h {
    public static String d, e, f;
    public int a, b, c;

    public h(int markShape, int markFill, int position) {
    }
}
