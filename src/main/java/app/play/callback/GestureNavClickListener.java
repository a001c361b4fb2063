/*
 * Click handler for GestureActivity in which kind picks the action. Kinds 0 and 1 both close the
 * screen, kinds 2 to 5 select gesture types 1 to 4, and any other kind selects type 5; for
 * example, kind 4 gives type 3.
 */
package app.play.callback;

import android.view.View;

import com.pritanex.app.R;
import com.pritanex.app.ui.activity.play.GestureActivity;

public final class GestureNavClickListener implements View.OnClickListener {
    public final int kind;
    public final GestureActivity activity;

    public GestureNavClickListener(GestureActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                this.activity.finish();
                // Called right after finish, this replaces the default transition: the screen
                // underneath fades in while this one slides out to the top.
                this.activity.overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_to_top);
                return;
            case 1:
                this.activity.finish();
                this.activity.overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_to_top);
                return;
            case 2:
                this.activity.setGestureType(1);
                return;
            case 3:
                this.activity.setGestureType(2);
                return;
            case 4:
                this.activity.setGestureType(3);
                return;
            case 5:
                this.activity.setGestureType(4);
                return;
            default:
                this.activity.setGestureType(5);
                return;
        }
    }
}
