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
                int i10 = GestureActivity.DEFAULT_GESTURE_TYPE;
                this.activity.finish();
                this.activity.overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_to_top);
                return;
            case 1:
                int i11 = GestureActivity.DEFAULT_GESTURE_TYPE;
                this.activity.finish();
                this.activity.overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_to_top);
                return;
            case 2:
                int i12 = GestureActivity.DEFAULT_GESTURE_TYPE;
                this.activity.setGestureType(1);
                return;
            case 3:
                int i13 = GestureActivity.DEFAULT_GESTURE_TYPE;
                this.activity.setGestureType(2);
                return;
            case 4:
                int i14 = GestureActivity.DEFAULT_GESTURE_TYPE;
                this.activity.setGestureType(3);
                return;
            case 5:
                int i15 = GestureActivity.DEFAULT_GESTURE_TYPE;
                this.activity.setGestureType(4);
                return;
            default:
                int i16 = GestureActivity.DEFAULT_GESTURE_TYPE;
                this.activity.setGestureType(5);
                return;
        }
    }
}
