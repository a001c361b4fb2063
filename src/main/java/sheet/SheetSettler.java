// Placeholder for a library internal (BottomSheetBehavior's settling tracker, DispatchRunnable case 25) that no app job reaches.
package sheet;

public class SheetSettler {
    public boolean posted;
    public Object behavior;
    public int targetState;

    public void settleTo(int state) {
    }
}
