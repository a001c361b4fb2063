// Placeholder for a library internal (media3-ui's PlayerControlViewLayoutManager, ViewClickListener case 12) that no app job reaches.
package t4;

import android.animation.Animator;

public class v {
    public Animator q;
    public Animator r;

    public void g() {
    }
}
