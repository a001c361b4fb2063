// Placeholder for a library internal (BottomSheetBehavior with the members the decompile named, DispatchRunnable case 25) that no app job reaches.
package sheet;

import drag.DragHelper;

public class BottomSheetBehavior {
    public DragHelper M;
    public int L;

    public void C(int state) {
    }
}
