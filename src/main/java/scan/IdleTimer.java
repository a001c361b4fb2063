// Placeholder for a library internal (zxing-android-embedded InactivityTimer, StatusPost case 8, MultiBroadcastReceiver kind 3) that no app job reaches.
package scan;

public class IdleTimer {
    public boolean onBattery;
    public boolean registered;
    public Object handler;
    public Object timeoutTask;
}
