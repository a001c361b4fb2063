/*
 * One animator listener class serves several screens. The kind fixed at construction picks the
 * behaviour and the type that target is cast to, so the pair must match or the cast fails when the
 * callback fires. Kind 0 hides the sing-along confetti, 1 finishes a swipe, 2 tints a chord sheet,
 * 3 restarts a progress animation, 4 resets overlay state, and any other kind clears a field on a
 * bottom-bar behaviour. Kind 2 also acts at start, and kind 4 also acts on cancel.
 */
package app.play.callback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.ColorStateList;
import android.view.View;

import ui.ActionBarOverlayLayout;

import com.pritanex.app.ui.activity.play.SingAlongActivity;
import behavior.HideBottomViewOnScrollBehavior;

import java.util.ArrayList;

import progress.ProgressAnimator;
import row.ChordRowItem;
import row.ChordRowStyle;
import sheet.ChordSheetHost;
import swipe.SwipeActionHost;
import tint.ColorTintUtil;

public final class AnimationCallbacks extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    public AnimationCallbacks(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        switch (kind) {
            case 4:
                ActionBarOverlayLayout overlay = (ActionBarOverlayLayout) this.target;
                overlay.w = null;
                overlay.j = false;
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (kind) {
            case 0:
                ((SingAlongActivity) this.target).confettiView.setVisibility(View.GONE);
                return;
            case 1:
                ((SwipeActionHost) this.target).finishSwipe();
                // Removing itself stops the swipe from being finished again if the same Animator
                // is started later.
                animator.removeListener(this);
                return;
            case 2:
                ChordSheetHost sheetHost = (ChordSheetHost) this.target;
                // Iterating a copy keeps tint calls that change sheetHost.rows from disturbing the
                // loop.
                ArrayList arrayList = new ArrayList(sheetHost.rows);
                int size = arrayList.size();
                for (int i10 = 0; i10 < size; i10++) {
                    ChordRowItem chordRowItem = (ChordRowItem) arrayList.get(i10);
                    ChordRowStyle style = chordRowItem.style;
                    ColorStateList colorStateList = style.tintList;
                    if (colorStateList != null) {
                        ColorTintUtil.applyTintList(sheetHost, colorStateList);
                    }
                }
                return;
            case 3:
                ProgressAnimator progressAnimator = (ProgressAnimator) this.target;
                // Resetting before each start makes every run begin from the initial state, and
                // because this runs at every end, the animation loops while this listener stays
                // attached.
                progressAnimator.reset();
                progressAnimator.animator.start();
                return;
            case 4:
                ActionBarOverlayLayout overlay = (ActionBarOverlayLayout) this.target;
                overlay.w = null;
                overlay.j = false;
                return;
            default:
                ((HideBottomViewOnScrollBehavior) this.target).h = null;
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        switch (kind) {
            case 2:
                ChordSheetHost sheetHost = (ChordSheetHost) this.target;
                ArrayList arrayList = new ArrayList(sheetHost.rows);
                int size = arrayList.size();
                for (int i10 = 0; i10 < size; i10++) {
                    ChordRowStyle style = ((ChordRowItem) arrayList.get(i10)).style;
                    ColorStateList colorStateList = style.tintList;
                    if (colorStateList != null) {
                        int[] iArr = style.state;
                        // The colour is chosen for the row's own state array and falls back to the
                        // default colour. For example, a list with a pressed colour and a state
                        // array holding pressed gives the pressed colour, while an empty array
                        // gives the default. At the end, the whole list is applied.
                        int defaultColor = colorStateList.getDefaultColor();
                        ColorTintUtil.applyTintColor(sheetHost, colorStateList.getColorForState(iArr, defaultColor));
                    }
                }
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
