// Placeholder for a library internal (camera-view's surface-not-in-use listener, MakeMusicActionRunnable default case) that no app job reaches.
package surface;

public interface SurfaceListener {
}
