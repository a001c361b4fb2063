/*
 * Touch listener whose behaviour depends on kind. With kind 0 it treats target as an EditText and
 * stops the parent from taking over drags while the text can scroll. With any other kind it treats
 * target as a PopupHolder and runs its touchTask after a hold inside the popup. It returns false
 * in every branch, so the view still handles the event itself.
 */
package app.util;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import popup.PopupHolder;
import popup.PopupTouchTask;

public final class TouchInterceptListener implements android.view.View.OnTouchListener {

    public final int kind;
    public final Object target;

    public TouchInterceptListener(int kind, Object payload) {
        this.kind = kind;
        this.target = payload;
    }

    @Override
    public boolean onTouch(android.view.View view, MotionEvent e) {

        switch (kind) {
            case 0:
                // let the EditText scroll inside its parent
                EditText et = (EditText) target;
                // When the text fits and cannot scroll either way, the parent keeps its normal
                // interception.
                if (!et.canScrollVertically(-1) && !et.canScrollVertically(1)) return false;
                // Set on every event of the gesture and released on up or cancel, so the parent
                // can intercept again in the next gesture.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                int ma = e.getActionMasked();
                if (ma == MotionEvent.ACTION_UP || ma == MotionEvent.ACTION_CANCEL)
                view.getParent().requestDisallowInterceptTouchEvent(false);
                return false;

            default:
                // touch down inside the showing popup schedules its task, touch up cancels it
                PopupHolder wnd = (PopupHolder) target;
                PopupTouchTask runnable = wnd.touchTask;
                Handler h = wnd.handler;
                PopupWindow pw = wnd.popup;
                int action = e.getAction();
                int x = (int) e.getX(), y = (int) e.getY();
                // 0xFA is 250 ms. A press inside the popup's bounds posts touchTask, and lifting
                // earlier removes it, so only a hold of 250 ms runs it.
                if (action == MotionEvent.ACTION_DOWN && pw != null && pw.isShowing()
                        && x >= 0 && x < pw.getWidth() && y >= 0 && y < pw.getHeight())
                    h.postDelayed(runnable, 0xFAL);
                else if (action == MotionEvent.ACTION_UP)
                    h.removeCallbacks(runnable);
                return false;
        }
    }
}
