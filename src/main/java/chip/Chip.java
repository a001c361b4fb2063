// Placeholder for a library internal (material Chip with the private checked-change listener the decompile named, GestureToggleListener default case) that no app job reaches.
package chip;

import android.widget.CompoundButton;

public class Chip {
    public CompoundButton.OnCheckedChangeListener i;
}
