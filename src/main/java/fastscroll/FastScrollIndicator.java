// Placeholder for a library internal (RecyclerView's fast scroller, DispatchRunnable case 26) that no app job reaches.
package fastscroll;

import android.animation.ValueAnimator;

public class FastScrollIndicator {
    public ValueAnimator showHideAnimator;
    public int animationState;
}
