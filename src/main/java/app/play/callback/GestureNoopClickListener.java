package app.play.callback;

import android.view.View;

import com.pritanex.app.ui.activity.play.GestureActivity;

public final class GestureNoopClickListener implements View.OnClickListener {
    public GestureNoopClickListener() {
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i10 = GestureActivity.DEFAULT_GESTURE_TYPE;
    }
}
