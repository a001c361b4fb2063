// Placeholder for a library internal (camera-view's TextureView surface session, MakeMusicActionRunnable default case) that no app job reaches.
package camera;

public class TextureViewSession {
}
