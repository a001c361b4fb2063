// Placeholder for a library internal (Lottie's BaseKeyframeAnimation, app/registry/SampleTimeline) that no app job reaches.
package j5;

public class e_2 {
}
