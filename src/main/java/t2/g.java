// Placeholder for a library internal (media3's RubySpan, MultiTypeDelegate) that no app job reaches.
package t2;

public class g {
    public static String c, d;
    public String a;
    public int b;

    public g(String rubyText, int position) {
    }
}
