// Placeholder for a library internal (a row of an animated tint host, AnimationCallbacks kind 2) that no app job reaches.
package row;

public class ChordRowItem {
    public ChordRowStyle style;
}
