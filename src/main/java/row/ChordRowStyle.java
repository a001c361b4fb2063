// Placeholder for a library internal (a row's tint list and state, AnimationCallbacks kind 2) that no app job reaches.
package row;

import android.content.res.ColorStateList;

public class ChordRowStyle {
    public ColorStateList tintList;
    public int[] state;
}
