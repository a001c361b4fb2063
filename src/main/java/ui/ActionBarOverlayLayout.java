// Placeholder for a library internal (appcompat's ActionBarOverlayLayout with the package-private animator fields the decompile named, AnimationCallbacks kind 4) that no app job reaches.
package ui;

public class ActionBarOverlayLayout {
    public Object w;
    public boolean j;
}
