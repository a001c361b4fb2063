// Placeholder for a library internal (media3's payload reader factory, MultiTypeDelegate) that no app job reaches.
package p5;

public class c_2 {
    public c_2(int flags, k8.v0_2 closedCaptionFormats) {
    }
}
