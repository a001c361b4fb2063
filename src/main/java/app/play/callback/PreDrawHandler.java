package app.play.callback;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.pritanex.app.ui.activity.play.SingAlongActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import task.DelayedPostTask;

public final class PreDrawHandler implements ViewTreeObserver.OnPreDrawListener {
    public final int kind;
    public final Object target;

    public PreDrawHandler(KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.target = callback;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        switch (kind) {
            case 0:
                SingAlongActivity singAlongActivity = (SingAlongActivity) this.target;
                singAlongActivity.pianoLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                float height = singAlongActivity.pianoLayout.getHeight();
                singAlongActivity.pianoLayout.setTranslationY(height);
                singAlongActivity.pianoLayout.setAlpha(1.0f);
                singAlongActivity.pianoLayout.animate().translationY(0.0f).setDuration(500L).setInterpolator(new DecelerateInterpolator()).withEndAction(new DelayedPostTask(8, this)).start();
                return true;
            default:
                return true;
        }
    }
}
