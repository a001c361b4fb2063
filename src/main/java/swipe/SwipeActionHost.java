// Placeholder for a library internal (an end-of-swipe animator target, AnimationCallbacks kind 1) that no app job reaches.
package swipe;

public interface SwipeActionHost {
    void finishSwipe();
}
