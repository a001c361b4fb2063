/*
 * Text view that paints its glyphs with a two-colour linear gradient across its full width or
 * height, or with a plain colour when the gradient is switched off. Start colour, end colour and
 * direction can come from XML attributes read once in the constructor. applyGradient rebuilds the
 * shader after a layout change and after each setter, because the gradient end point depends on
 * the current size.
 */
package com.pritanex.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.pritanex.app.R;

public class GradientTextView extends AppCompatTextView {
    public int startColor = Color.WHITE;
    public int endColor = 0xFF9370DB;
    /**
     * Any value other than 0, including one from XML, is treated as vertical.
     */
    public int gradientDirection = 0; // 0:水平, 1:垂直
    public boolean enableGradient = true;
    // 常规色（关闭渐变时使用）
    public int normalTextColor = Color.WHITE;

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 解析自定义属性
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.GradientTextView);
            startColor = a.getColor(R.styleable.GradientTextView_startColor, startColor);
            endColor = a.getColor(R.styleable.GradientTextView_endColor, endColor);
            // The direction defaults to 0, which is horizontal.
            gradientDirection = a.getInt(R.styleable.GradientTextView_gradientDirection, 0);
            a.recycle();
        }

    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The shader is in view pixels, so it is rebuilt only when the bounds change.
        if (changed) {
            applyGradient();
        }
    }

    /**
     * 应用渐变效果
     */
    public final void applyGradient() {
        // 未启用渐变→用常规色
        if (!enableGradient) {
            getPaint().setShader(null);
            setTextColor(normalTextColor);
            invalidate();
            return;
        }

        int width = getWidth();
        int height = getHeight();

        // Before the first layout the size is zero and nothing is applied; onLayout applies the
        // gradient once the view is sized.
        if (width == 0 || height == 0) {
            return;
        }

        // Horizontal on a 300 px wide view runs from (0, 0) to (300, 0): the left edge is
        // startColor and the right edge is endColor. CLAMP holds the end colours beyond that
        // range.
        float x2 = 0;
        float y2 = 0;

        // 0=水平，1=垂直
        if (gradientDirection == 0) { // 水平（从左→右）
            x2 = width;
            y2 = 0;
        } else { // 垂直（从上→下）
            x2 = 0;
            y2 = height;
        }

        // 创建线性渐变（从起始色到结束色）
        LinearGradient gradient = new LinearGradient(
                0, 0,          // 渐变起点
                x2, y2,        // 渐变终点
                startColor,    // 起始色
                endColor,      // 结束色
                Shader.TileMode.CLAMP
        );

        // 应用渐变
        getPaint().setShader(gradient);
        invalidate(); // 强制重绘
    }

    /**
     * 开关渐变
     */
    public void setEnableGradient(boolean enable) {
        this.enableGradient = enable;

        applyGradient();
    }

    /**
     * 设置常规色（仅关闭渐变时生效）
     */
    public void setNormalTextColor(int color) {
        this.normalTextColor = color;
        // While the gradient is enabled, the colour is only stored and takes effect once the
        // gradient is turned off.
        if (!enableGradient) {
            getPaint().setShader(null);
            setTextColor(color);
            invalidate();
        }
    }

    /**
     * 设置渐变方向（true=水平，false=垂直）
     */
    public void setGradientDirection(boolean isHorizontal) {
        // true maps to 0 (horizontal) and false maps to 1 (vertical).
        gradientDirection = isHorizontal ? 0 : 1;
        applyGradient();
    }

    /**
     * 设置起始色
     */
    public void setStartColor(int color) {
        this.startColor = color;
        applyGradient();
    }

    /**
     * 设置结束色
     */
    public void setEndColor(int color) {
        this.endColor = color;
        applyGradient();
    }
}
