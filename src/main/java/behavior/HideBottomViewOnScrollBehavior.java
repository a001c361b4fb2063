// Placeholder for a library internal (material HideBottomViewOnScrollBehavior with the private animator field the decompile named, AnimationCallbacks default case) that no app job reaches.
package behavior;

public class HideBottomViewOnScrollBehavior {
    public Object h;
}
