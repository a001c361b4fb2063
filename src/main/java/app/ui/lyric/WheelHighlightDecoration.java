/*
 * Paints a rounded band behind the vertical middle of a wheel picker's list, one item tall, as a
 * RecyclerView decoration drawn beneath the items. Colors, radius and border width are read from
 * the picker on every draw, and the two paints and the bounds rectangle are reused between frames.
 */
package app.ui.lyric;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pritanex.app.ui.widget.WheelPickerView;

public final class WheelHighlightDecoration extends RecyclerView.ItemDecoration {
    public final WheelPickerView picker;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public WheelHighlightDecoration(WheelPickerView pickerView) {
        this.picker = pickerView;
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView rv) {
        // Draws nothing when the picker has the band turned off or the list has not been laid out
        // yet.
        if (!this.picker.centerSelectedBackgroundEnabled) return;
        if (rv.getHeight() <= 0 || rv.getWidth() <= 0) return;
        View firstChild = null;
        if (rv.getChildCount() > 0) {
            firstChild = rv.getChildAt(0);
        }
        // Takes the height of the first attached child, and falls back to 44 dp when there is no
        // child or it measures zero.
        int itemH = firstChild != null ? firstChild.getHeight() : 0;
        if (itemH <= 0) {
            itemH = this.picker.dpToPx(44.0f);
        }
        float centerY = rv.getHeight() / 2.0f;
        float halfH = itemH / 2.0f;
        float left = rv.getPaddingLeft();
        float right = rv.getWidth() - rv.getPaddingRight();
        this.bounds.set(left, centerY - halfH, right, centerY + halfH);

        float radius = this.picker.dpToPx(this.picker.centerCornerRadius);
        float strokePx = this.picker.dpToPx(this.picker.centerBorderWidth);

        Paint p = this.fillPaint;
        p.setStyle(Paint.Style.FILL);
        p.setColor(this.picker.centerBackgroundColor);
        canvas.drawRoundRect(this.bounds, radius, radius, p);

        // Skips the border when the color's alpha byte is zero or the stroke width is not
        // positive.
        if ((this.picker.centerBorderColor >>> 24) == 0 || strokePx <= 0.0f) return;
        Paint stroke = this.strokePaint;
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(strokePx);
        stroke.setColor(this.picker.centerBorderColor);

        RectF strokeB = new RectF(this.bounds);
        // A stroke is centered on its path, so insetting by half the width keeps the border inside
        // the fill bounds.
        float inset = strokePx / 2.0f;
        strokeB.inset(inset, inset);
        canvas.drawRoundRect(strokeB, radius, radius, stroke);
    }
}
