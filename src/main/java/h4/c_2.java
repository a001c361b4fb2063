// Placeholder for a library internal (media3's SubtitleParser.Factory, MultiTypeDelegate and DispatchingHolder) that no app job reaches.
package h4;

public class c_2 {
    public static c_2 b;

    public c_2(int kind) {
    }
}
