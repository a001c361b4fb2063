// Placeholder for a library internal (the auto-scroll helper's clamped scroller, DispatchRunnable case 12) that no app job reaches.
package scroll;

public class RampScroller {
    public long startTime;
    public long stopTime;
    public long lastTime;
    public float stopValue;
    public int rampDownDuration;
    public float deltaY;

    public float getValueAt(long currentTime) {
        return 0f;
    }
}
