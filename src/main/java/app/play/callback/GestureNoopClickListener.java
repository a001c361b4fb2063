package app.play.callback;

import android.view.View;

/**
 * Click listener that does nothing, so a view using it takes clicks without acting on them.
 */
public final class GestureNoopClickListener implements View.OnClickListener {
    public GestureNoopClickListener() {
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }
}
