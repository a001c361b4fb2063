package app.play.callback;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import coordinator.CoordinatorLayout;

import com.pritanex.app.ui.activity.play.SingAlongActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import com.bumptech.glide.request.target.SizeReadyCallback;
import sizing.ViewTargetHolder;
import task.DelayedPostTask;

/**
 * Pre-draw listener in which kind picks the behaviour. Kind 0 slides the sing-along piano layout
 * into view, 1 waits until a view has a usable size and then reports it to the waiting size
 * callbacks, and any other kind calls p(0) on a CoordinatorLayout. Every kind returns true, so the
 * frame is drawn.
 */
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
                // The listener removes itself first, so the slide-in runs only once, on the first
                // pre-draw, when the layout's height is already measured.
                singAlongActivity.pianoLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                float height = singAlongActivity.pianoLayout.getHeight();
                // Moving the layout down by its own height places it just below its resting spot;
                // it then rises to 0 over 500 ms, slowing near the end.
                singAlongActivity.pianoLayout.setTranslationY(height);
                singAlongActivity.pianoLayout.setAlpha(1.0f);
                singAlongActivity.pianoLayout.animate().translationY(0.0f).setDuration(500L).setInterpolator(new DecelerateInterpolator()).withEndAction(new DelayedPostTask(8, this)).start();
                return true;
            case 1:
                boolean isLoggable = Log.isLoggable("ViewTarget", 2);
                String str = "ViewTarget";
                if (isLoggable) {
                    Log.v(str, "OnGlobalLayoutListener called attachStateListener=" + this);
                }
                // A weak reference keeps this listener from holding the holder alive; once the
                // holder is collected, the call does nothing.
                ViewTargetHolder holder = ((WeakReference<ViewTargetHolder>) this.target).get();
                if (holder != null) {
                    ArrayList list = holder.listeners;
                    View view = holder.view;
                    if (!list.isEmpty()) {
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        int width = holder.resolveSize(view.getWidth(), layoutParams != null ? layoutParams.width : 0, view.getPaddingLeft() + view.getPaddingRight());
                        ViewGroup.LayoutParams layoutParams1 = view.getLayoutParams();
                        int i10 = holder.resolveSize(view.getHeight(), layoutParams1 != null ? layoutParams1.height : 0, view.getPaddingTop() + view.getPaddingBottom());
                        // Both sizes must be positive or equal to Integer.MIN_VALUE. Otherwise
                        // everything stays in place and the check repeats on the next pre-draw.
                        if ((width > 0 || width == Integer.MIN_VALUE) && (i10 > 0 || i10 == Integer.MIN_VALUE)) {
                            // The callbacks run on a copy, so one that changes the list cannot
                            // break the loop. Clearing the list and removing the listener
                            // afterwards means each callback is told the size once.
                            Iterator it = new ArrayList(list).iterator();
                            while (it.hasNext()) {
                                ((SizeReadyCallback) it.next()).onSizeReady(width, i10);
                            }
                            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                            if (viewTreeObserver.isAlive()) {
                                viewTreeObserver.removeOnPreDrawListener(holder.preDrawListener);
                            }
                            holder.preDrawListener = null;
                            list.clear();
                        }
                    }
                }
                return true;
            default:
                ((CoordinatorLayout) this.target).p(0);
                return true;
        }
    }

    /**
     * Kind is fixed at 1 here because case 1 casts target to this weak reference.
     */
    public PreDrawHandler(ViewTargetHolder viewTargetHolder) {
        this.target = new WeakReference<>(viewTargetHolder);
        this.kind = 1;
    }
}
