// Placeholder for a library internal (Lottie's Keyframe, app/registry/SampleTimeline) that no app job reaches.
package t5;

public class a_2 {
    public boolean c() {
        return false;
    }
}
