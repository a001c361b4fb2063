// Placeholder for a library internal (media3-ui's PlayerControlView, ViewClickListener cases 8-11, FeedbackSubmitListener default case) that no app job reaches.
package t4;

import android.content.res.Resources;
import android.view.View;
import android.widget.PopupWindow;

import r2.q0_2;

public class q_2 {
    public q0_2 Q0;
    public j_2 f;
    public j_2 g;
    public f_2 i;
    public PopupWindow k;
    public View z;

    public static void a(q_2 controller) {
    }

    public Resources getResources() {
        return null;
    }

    public void e(Object adapter, View anchor) {
    }
}
