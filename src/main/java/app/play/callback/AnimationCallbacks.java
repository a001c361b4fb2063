package app.play.callback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.ColorStateList;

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
                ActionBarOverlayLayout this$0 = (ActionBarOverlayLayout) this.target;
                this$0.w = null;
                this$0.j = false;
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
                ((SingAlongActivity) this.target).confettiView.setVisibility(8);
                return;
            case 1:
                ((SwipeActionHost) this.target).finishSwipe();
                animator.removeListener(this);
                return;
            case 2:
                ChordSheetHost this$02 = (ChordSheetHost) this.target;
                ArrayList arrayList = new ArrayList(this$02.rows);
                int size = arrayList.size();
                for (int i10 = 0; i10 < size; i10++) {
                    ChordRowItem chordRowItem = (ChordRowItem) arrayList.get(i10);
                    ChordRowStyle style = chordRowItem.style;
                    ColorStateList colorStateList = style.tintList;
                    if (colorStateList != null) {
                        ColorTintUtil.applyTintList(this$02, colorStateList);
                    }
                }
                return;
            case 3:
                ProgressAnimator this$03 = (ProgressAnimator) this.target;
                this$03.reset();
                this$03.animator.start();
                return;
            case 4:
                ActionBarOverlayLayout this$04 = (ActionBarOverlayLayout) this.target;
                this$04.w = null;
                this$04.j = false;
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
                ChordSheetHost this$0 = (ChordSheetHost) this.target;
                ArrayList arrayList = new ArrayList(this$0.rows);
                int size = arrayList.size();
                for (int i10 = 0; i10 < size; i10++) {
                    ChordRowStyle style = ((ChordRowItem) arrayList.get(i10)).style;
                    ColorStateList colorStateList = style.tintList;
                    if (colorStateList != null) {
                        int[] iArr = style.state;
                        int defaultColor = colorStateList.getDefaultColor();
                        ColorTintUtil.applyTintColor(this$0, colorStateList.getColorForState(iArr, defaultColor));
                    }
                }
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
