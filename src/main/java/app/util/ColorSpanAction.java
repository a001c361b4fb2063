/*
 * A ClickableSpan that runs an optional Runnable when tapped and draws its text in a fixed color,
 * without the default link underline.
 */
package app.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class ColorSpanAction extends ClickableSpan {

    public final Runnable action;
    public final int color;

    public ColorSpanAction(Runnable action, int color) {
        this.action = action;
        this.color = color;
    }

    @Override
    public void onClick(View view) {
        // A null action leaves the span colored but does nothing on click.
        if (action != null) action.run();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
