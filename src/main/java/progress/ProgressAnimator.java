// Placeholder for a library internal (a material progress-indicator animator, AnimationCallbacks kind 3) that no app job reaches.
package progress;

import android.animation.Animator;

public class ProgressAnimator {
    public Animator animator;

    public void reset() {
    }
}
