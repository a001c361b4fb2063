// Placeholder for a library internal (media3-ui's PlayerControlViewLayoutManager, ViewClickListener case 12) that no app job reaches.
package player;

import android.animation.Animator;

public class PlayerControlViewLayoutManager {
    public Animator q;
    public Animator r;

    public void g() {
    }
}
