package app.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.main.BaseActivity;

/**
 * Touch listener of a screen's root layout: a touch outside the input fields hides the keyboard
 * and clears the focused field. It never consumes the touch.
 */
public final class RootTouchListener implements View.OnTouchListener {
    public final BaseActivity activity;

    public RootTouchListener(int kind, BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        View focused = activity.getCurrentFocus();
        if (event.getAction() == MotionEvent.ACTION_DOWN && focused instanceof EditText) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
            focused.clearFocus();
        }
        return false;
    }
}
