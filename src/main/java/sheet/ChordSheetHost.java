// Placeholder for a library internal (the host of tinted rows, AnimationCallbacks kind 2) that no app job reaches.
package sheet;

import java.util.List;

public class ChordSheetHost {
    public List rows;
}
