/*
 * Draws a keyboard of 21 white and 15 black keys that fills the view, and turns touch input into
 * press and release calls on an OnKeyPressListener. calculateKeys rebuilds key geometry whenever
 * the size or the black-key height ratio changes. Drawing and hit-testing both read the resulting
 * whiteKeys and blackKeys lists. Every key shares one index space: whites are numbered left to
 * right, and a black key's index is its blackKeyOffsets position plus 21. pressedKeys is the
 * single record of which keys are down; the touch handlers add and remove indices, report each
 * change to the listener, and invalidate so onDraw repaints them, while highlightedKeys uses the
 * same indices to place marker icons.
 */
package com.pritanex.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.pritanex.app.R;
import com.pritanex.app.ui.activity.play.SingAlongActivity;

import app.ui.lyric.OnKeyPressListener;

import java.util.ArrayList;
import java.util.HashSet;

import app.core.dispatch.SingAlongKeyListener;

/**
 * 钢琴键盘视图
 * 21个白键，15个黑键
 * 支持多点触摸
 */
public class PianoKeyboardView extends View {
    
    // 按键监听器
    public OnKeyPressListener keyPressListener;
    
    // 键盘尺寸
    public float whiteKeyWidth;
    /**
     * Set by calculateKeys: whiteKeyHeight is the full view height and the black dimensions are
     * derived from the white ones, so all four stay zero until the view has been laid out.
     */
    public float whiteKeyHeight;
    public float blackKeyWidth;
    public float blackKeyHeight;
    
    // 按键列表（白键索引0-20，黑键索引21-35）
    public final ArrayList<RectF> whiteKeys = new ArrayList<>();
    /**
     * calculateKeys clears and refills both lists, so RectF objects taken from them are replaced
     * on each resize.
     */
    public final ArrayList<RectF> blackKeys = new ArrayList<>();
    
    // 高亮标记的按键索引
    public final HashSet<Integer> highlightedKeys = new HashSet<>();
    
    // 当前按下的按键索引集合（支持多指触摸）
    // 白键索引：0-20，黑键索引：21-35
    public final HashSet<Integer> pressedKeys = new HashSet<>();
    
    // 黑键索引计算（根据21个白键弹性排布）
    // 21个白键，15个黑键，黑键位置：C# D# F# G# A# C# D# F# G# A# C# D# F# G# A#
    // 相对于21个白键的位置（从1开始计数）
    public static final int[] blackKeyOffsets = {
        1,  // C# (0-1之间)
        2,  // D# (1-2之间)
        4,  // F# (3-4之间)
        5,  // G# (4-5之间)
        6,  // A# (5-6之间)
        8,  // C# (7-8之间)
        9,  // D# (8-9之间)
        11, // F# (10-11之间)
        12, // G# (11-12之间)
        13, // A# (12-13之间)
        15, // C# (14-15之间)
        16, // D# (15-16之间)
        18, // F# (17-18之间)
        19, // G# (18-19之间)
        20  // A# (19-20之间)
    };
    
    // 黑键高度占白键高度的比例
    public float blackKeyHeightRatio = 0.3f;
    
    // 画笔
    public final Paint markerPaint;      // 高亮标记画笔
    public final Paint overlayPaint;     // 覆盖层画笔（半透明）
    /**
     * Text sizes for both label paints are set later in onSizeChanged, because they scale with the
     * white-key width.
     */
    public final Paint octaveLabelPaint; // 章区（C3、C4、C5）
    public final Paint hintLabelPaint;   // 中文提示（C、央、中）
    // 是否显示章区标识
    public final boolean showOctaveLabels = true;
    public final int labelColor = Color.parseColor("#FF333333");
    public final int hintColor = Color.parseColor("#FF999999");
    
    // 图标资源
    public Bitmap whiteKeyBitmap;           // 白键图标
    /**
     * The constructor sets pressed and normal bitmaps to the same object. onDraw checks that
     * identity to decide whether to tint pressed keys with a colour filter.
     */
    public Bitmap whiteKeyPressedBitmap;    // 白键按下状态图标
    public Bitmap blackKeyBitmap;           // 黑键图标
    public Bitmap blackKeyPressedBitmap;    // 黑键按下状态图标
    public Bitmap directionalSignBitmap;    // 高亮标识图标
    
    /**
     * Any bitmap left null makes onDraw or drawMarkerOnKey fall back to plain shapes, so a failed
     * decode changes the look but does not stop construction.
     */
    public PianoKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // This overrides the 0.3 field initialiser, so 0.45 is the effective ratio until
        // setBlackKeyHeightRatio is called.
        blackKeyHeightRatio = 0.45f;
        
        // 确保视图可以接收触摸事件
        setClickable(true);
        // onTouchEvent returns true for every action, so the view receives each gesture through to
        // its final up or cancel.
        setFocusable(true);
        setFocusableInTouchMode(true);
        
        // 加载图标资源
        try {
            // 白键图标（普通状态和按下状态使用同一个图标）
            whiteKeyBitmap = BitmapFactory.decodeResource(
                getResources(), 
                R.mipmap.ic_p_white_keys
            );
            whiteKeyPressedBitmap = whiteKeyBitmap;
            
            // 黑键图标（普通状态和按下状态使用同一个图标）
            blackKeyBitmap = BitmapFactory.decodeResource(
                getResources(), 
                R.mipmap.ic_p_black_keys
            );
            blackKeyPressedBitmap = blackKeyBitmap;
            
            // 高亮标识图标
            try {
                // Decoded inside its own try, so a failure here keeps the key bitmaps already
                // loaded. Both a null result and an exception end with a null field, which selects
                // the line-marker fallback.
                directionalSignBitmap = BitmapFactory.decodeResource(
                    getResources(), 
                    R.mipmap.ic_p_directional_sign
                );
                if (directionalSignBitmap != null) {
                    Log.d("PianoKeyboardView", "加载高亮标识图标成功: width=" + directionalSignBitmap.getWidth() + 
                        ", height=" + directionalSignBitmap.getHeight());
                } else {
                    Log.w("PianoKeyboardView", "加载高亮标识图标失败: BitmapFactory.decodeResource 返回 null");
                }
            } catch (Exception e) {
                Log.w("PianoKeyboardView", "加载高亮标识图标失败: " + e.getMessage(), e);
                directionalSignBitmap = null;
            }
        } catch (Exception e) {
            // An exception while loading the key bitmaps lands here. Whichever fields were not yet
            // assigned stay null, and onDraw draws coloured rectangles for that key type instead.
            e.printStackTrace();
        }

        // Used only by the fallback in drawMarkerOnKey, which draws a vertical line with these
        // stroke settings.
        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setColor(Color.parseColor("#FF69B4")); // 粉红色（HotPink）
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(8); // 更宽的线条，更突出
        markerPaint.setStrokeCap(Paint.Cap.ROUND);
        
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setColor(Color.parseColor("#80000000")); // 50%透明黑色
        overlayPaint.setStyle(Paint.Style.FILL);

        // 章区文字画笔
        octaveLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        octaveLabelPaint.setColor(labelColor);
        octaveLabelPaint.setTextAlign(Paint.Align.CENTER);

        // 中文提示文字画笔
        hintLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hintLabelPaint.setColor(hintColor);
        hintLabelPaint.setTextAlign(Paint.Align.CENTER);
    }
    
    /**
     * 计算按键位置和尺寸
     */
    public final void calculateKeys() {
        // 白键宽度：整个宽度等分
        whiteKeyWidth = (float) getWidth() / 21;
        // Example: a 1050 by 200 view gives whiteKeyWidth 50, blackKeyWidth 30 and, at ratio 0.45,
        // blackKeyHeight 90. Before layout, getWidth and getHeight are 0, so every rectangle is
        // empty and no touch can hit a key.
        whiteKeyHeight = getHeight(); // 充满整个可用高度
        
        // 黑键宽度：白键宽度的60%
        blackKeyWidth = whiteKeyWidth * 0.6f;
        // 黑键高度：占白键高度的指定比例
        blackKeyHeight = whiteKeyHeight * blackKeyHeightRatio;
        
        // 调试信息：验证黑键高度比例
        Log.d("PianoKeyboardView", "calculateKeys - keyHeight: " + whiteKeyHeight + 
              ", blackKeyHeight: " + blackKeyHeight + 
              ", ratio: " + (blackKeyHeight / whiteKeyHeight));
        
        // 计算21个白键的位置和边界
        whiteKeys.clear();
        // Clearing both lists first keeps them at exactly 21 and 15 entries across repeated calls
        // from onSizeChanged and setBlackKeyHeightRatio.
        blackKeys.clear();
        
        for (int i = 0; i < 21; i++) {
            float left = i * whiteKeyWidth;
            float right = (i + 1) * whiteKeyWidth;
            whiteKeys.add(new RectF(left, 0, right, whiteKeyHeight));
        }
        
        // 计算15个黑键的位置和边界
        // 黑键需要精确定位在两个白键之间
        for (int i = 0; i < 15; i++) {
            if (i >= blackKeyOffsets.length) break;
            int offset = blackKeyOffsets[i]; // 黑键位置偏移（相对于21个白键）
            // 黑键位置就是 offset（从1到20），对应在第offset个和第offset+1个白键之间
            if (offset < 21) {
                // Centring on offset times whiteKeyWidth places the black key across a boundary
                // between two whites. With the numbers above, offset 1 gives centerX 50 and a span
                // of 35 to 65, covering the right 15 of white key 0 and the left 15 of white key
                // 1.
                float centerX = offset * whiteKeyWidth;
                float left = centerX - blackKeyWidth / 2;
                float right = centerX + blackKeyWidth / 2;
                blackKeys.add(new RectF(left, 0, right, blackKeyHeight));
            }
        }
    }
    
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        // Geometry is recomputed before sizing text because both label sizes are fractions of the
        // new whiteKeyWidth; at width 50 the octave labels get 16 and the hints 13.
        calculateKeys();
        // 调整章区和提示文字大小
        float baseWhiteKeyWidth = whiteKeyWidth;
        octaveLabelPaint.setTextSize(baseWhiteKeyWidth * 0.32f);
        hintLabelPaint.setTextSize(baseWhiteKeyWidth * 0.26f);
    }
    
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    /**
     * 设置黑键高度比例
     * @param ratio 比例值（大于0且不超过1.0）
     */
    public void setBlackKeyHeightRatio(float ratio) {
        // Values outside (0, 1] are ignored without feedback, leaving ratio and layout unchanged.
        // A valid value rebuilds every key rectangle, not just the black ones.
        if (ratio > 0 && ratio <= 1.0f) {
            this.blackKeyHeightRatio = ratio;
            calculateKeys(); // 重新计算按键位置
            invalidate(); // 重绘
        }
    }
    
    /**
     * 获取黑键高度比例
     */
    public float getBlackKeyHeightRatio() {
        return blackKeyHeightRatio;
    }
    
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 获取当前按下的按键集合（引用，用于批量绘制）
        java.util.HashSet<Integer> pressedKeysRef = this.pressedKeys;
        
        // 绘制白键
        if (whiteKeyBitmap != null) {
            // Whites are drawn first so the black keys painted afterwards sit on top, matching the
            // touch handlers, which check blacks before whites.
            for (int i = 0; i < whiteKeys.size(); i++) {
                RectF rect = whiteKeys.get(i);
                boolean isPressed = pressedKeysRef.contains(i);
                Bitmap bitmap = isPressed ? whiteKeyPressedBitmap : whiteKeyBitmap;
                // 创建目标矩形，使用 keyRect 的大小和位置
                RectF destRect = rect;
                // 创建源矩形，使用整个 bitmap
                Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                // 创建 Paint 对象
                Paint bitmapPaint = null;
                // With the bitmaps set up in the constructor this identity holds, so a pressed
                // white key uses the same image through a MULTIPLY filter that dims it slightly. A
                // distinct pressed bitmap would be drawn unfiltered.
                if (isPressed && whiteKeyPressedBitmap == whiteKeyBitmap) {
                    bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    bitmapPaint.setColorFilter(new android.graphics.PorterDuffColorFilter(
                        Color.parseColor("#CCFFFFFF"), // 白色，80%透明度
                        android.graphics.PorterDuff.Mode.MULTIPLY
                    ));
                }
                // 使用 drawBitmap 方法并传入 Paint 参数
                canvas.drawBitmap(bitmap, srcRect, destRect, bitmapPaint);
            }
        } else {
            // 如果图标未加载，使用默认绘制
            Paint whiteKeyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            whiteKeyPaint.setColor(Color.WHITE);
            whiteKeyPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < whiteKeys.size(); i++) {
                RectF rect = whiteKeys.get(i);
                boolean isPressed = pressedKeysRef.contains(i);
                whiteKeyPaint.setColor(isPressed ? Color.parseColor("#E8E8E8") : Color.WHITE);
                canvas.drawRect(rect, whiteKeyPaint);
            }
        }
        
        // 绘制黑键
        if (blackKeyBitmap != null) {
            for (int i = 0; i < blackKeys.size(); i++) {
                RectF rect = blackKeys.get(i);
                int keyIndex = i + 21; // 黑键索引从21开始
                boolean isPressed = pressedKeysRef.contains(keyIndex);
                Bitmap bitmap = isPressed ? blackKeyPressedBitmap : blackKeyBitmap;
                // 创建目标矩形，使用 keyRect 的大小和位置
                RectF destRect = rect;
                // 创建源矩形，使用整个 bitmap
                Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                // 创建 Paint 对象
                Paint bitmapPaint = null;
                // Black keys instead use SCREEN with a faint white, which lightens the dark image
                // while pressed.
                if (isPressed && blackKeyPressedBitmap == blackKeyBitmap) {
                    bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    bitmapPaint.setColorFilter(new android.graphics.PorterDuffColorFilter(
                        Color.parseColor("#33FFFFFF"), // 白色，20%透明度
                        android.graphics.PorterDuff.Mode.SCREEN
                    ));
                }
                // 使用 drawBitmap 方法并传入 Paint 参数
                canvas.drawBitmap(bitmap, srcRect, destRect, bitmapPaint);
            }
        } else {
            // 如果图标未加载，使用默认绘制
            Paint blackKeyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            blackKeyPaint.setColor(Color.parseColor("#2C2C2C")); // 深灰色
            blackKeyPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < blackKeys.size(); i++) {
                RectF rect = blackKeys.get(i);
                int keyIndex = i + 21;
                boolean isPressed = pressedKeysRef.contains(keyIndex);
                if (isPressed) {
                    blackKeyPaint.setColor(Color.parseColor("#1A1A1A"));
                } else {
                    blackKeyPaint.setColor(Color.parseColor("#2C2C2C"));
                }
                canvas.drawRect(rect, blackKeyPaint);
            }
        }

        // 绘制章区与中文提示（白键底部居中，确保不被重叠）
        if (showOctaveLabels && whiteKeys != null && whiteKeys.size() >= 21) {
            // Margins scale with key height: at height 200 the labels sit 12 above the bottom
            // edge, and the hint lines are spaced 2 apart.
            float bottomMargin = whiteKeyHeight * 0.06f;  // 更贴近底部边缘
            float subMargin = whiteKeyHeight * 0.01f;     // 更贴近英文

            // C3 在 0 号白键底部居中
            drawKeyLabel(canvas, 0, "C3", octaveLabelPaint, bottomMargin);

            // C4 居中在白键底部
            RectF c4Key = whiteKeys.get(7);
            float cx = c4Key.centerX();
            float baseY = c4Key.bottom - bottomMargin;
            canvas.drawText("C4", cx, baseY, octaveLabelPaint);

            // 中文提示（中央对齐，且在 C4 上边，自下而上为 C、央、中）
            float octaveSize = octaveLabelPaint.getTextSize();
            float hintSize = hintLabelPaint.getTextSize();
            float lineSpacing = subMargin;
            // Example with height 200 and white width 50: baseY is 188, octave size 16 and hint
            // size 13, so the three hint characters get baselines 170, 155 and 140, stacking
            // upward above the C4 label.
            float hintY1 = baseY - octaveSize - lineSpacing;
            canvas.drawText("C", cx, hintY1, hintLabelPaint);
            float hintLineHeight = hintSize + lineSpacing;
            canvas.drawText("央", cx, hintY1 - hintLineHeight, hintLabelPaint);
            canvas.drawText("中", cx, hintY1 - hintLineHeight * 2.0f, hintLabelPaint);

            // C5 在 14 号白键底部居中
            drawKeyLabel(canvas, 14, "C5", octaveLabelPaint, bottomMargin);
        }

        // 绘制高亮标记（在按键底部）
        HashSet<Integer> keysToHighlight = this.highlightedKeys;
        // Markers are drawn last so they appear over both key layers and the labels.
        if (!keysToHighlight.isEmpty()) {
            // 调试信息
            if (whiteKeys.isEmpty() && blackKeys.isEmpty()) {
                // Returning here skips only the markers, since keys and labels are already drawn.
                Log.w("PianoKeyboardView", "drawHighlights: 按键列表为空，无法绘制高亮标记");
                return;
            }
            
            // 绘制白键高亮标记（在白键底部中间）
            for (int i = 0; i < whiteKeys.size(); i++) {
                if (keysToHighlight.contains(i)) {
                    RectF rect = whiteKeys.get(i);
                    // The shared white dimensions equal each white rectangle's own size, because
                    // calculateKeys gives every white key exactly whiteKeyWidth by whiteKeyHeight.
                    drawMarkerOnKey(canvas, rect, whiteKeyWidth, whiteKeyHeight, true);
                }
            }
            
            // 绘制黑键高亮标记（在黑键底部中间）
            for (int i = 0; i < blackKeys.size(); i++) {
                int keyIndex = i + 21;
                if (keysToHighlight.contains(keyIndex)) {
                    RectF rect = blackKeys.get(i);
                    drawMarkerOnKey(canvas, rect, blackKeyWidth, blackKeyHeight, false);
                }
            }
        }
    }
    
    /**
     * 在指定按键底部中间绘制标记（通过图标方式展示）
     * @param canvas 画布
     * @param keyRect 按键矩形（白键或黑键）
     * @param keyWidth 按键宽度
     * @param keyHeight 按键高度
     * @param isWhiteKey 是否为白键
     */
    public final void drawMarkerOnKey(Canvas canvas, RectF keyRect, float keyWidth, float keyHeight, boolean isWhiteKey) {
        // 如果图标已加载，使用图标方式
        if (directionalSignBitmap != null) {
            // 计算标记大小
            float baseMarkerSize = isWhiteKey ? keyWidth * 1.0f : keyWidth * 0.55f;
            float maxMarkerSizeRatio = isWhiteKey ? 0.2f : 0.25f;
            // markerSize ends up equal to baseMarkerSize: Math.min cannot exceed base, so Math.max
            // returns base. With the example sizes that is 50 for a white key and 16.5 for a black
            // key.
            float markerSize = Math.max(
                baseMarkerSize,
                Math.min(baseMarkerSize, keyHeight * maxMarkerSizeRatio)
            );

            // 根据键类型确定标记位置（动态偏移相对于按键高度）
            // 白键：底部上方偏约 10% 高度；黑键：底部上方偏约 9% 高度，靠近底部
            float bottomOffset = isWhiteKey ? keyHeight * 0.1f : keyHeight * 0.09f;
            
            // 标记位置：按键水平居中，按键里面的底部
            float markerCenterX = keyRect.centerX();
            // Example: a 200-high white key gives bottomOffset 20 and a top of 200 - 50 - 20 =
            // 130. A 90-high black key gives 8.1 and 90 - 16.5 - 8.1 = 65.4. The icon is stretched
            // into a square of markerSize.
            float markerTopY = keyRect.bottom - markerSize - bottomOffset;
            
            // 调整位置，确保不超出按键边界
            if (markerTopY < keyRect.top) {
                // Reached only when the icon is taller than the room above the offset, as in a
                // very short, wide view. The marker is then pinned just below the key top and can
                // extend past its bottom.
                markerTopY = keyRect.top + keyHeight * 0.05f;
            }
            
            // 计算标记的边界矩形（用于绘制图标）
            float markerLeft = markerCenterX - markerSize / 2f;
            float markerTop = markerTopY;
            float markerRight = markerLeft + markerSize;
            float markerBottom = markerTopY + markerSize;
            
            // 创建目标矩形
            RectF destRect = new RectF(markerLeft, markerTop, markerRight, markerBottom);
            
            // 创建源矩形（使用整个 bitmap）
            Rect srcRect = new Rect(0, 0, 
                directionalSignBitmap.getWidth(), 
                directionalSignBitmap.getHeight());
            
            // 使用 drawBitmap 方法绘制图标
            canvas.drawBitmap(directionalSignBitmap, srcRect, destRect, null);
        } else {
            // 备用方案：如果图标未加载，绘制竖线标记
            Log.d("PianoKeyboardView", "drawMarkerOnKey: 使用备用方案绘制红色线条（图标未加载）");
            markerPaint.setStyle(Paint.Style.STROKE);
            
            float centerX = keyRect.centerX();
            // For a 200-high white key the line runs from y 120 to 170; black keys use 35% and 10%
            // of their own height instead.
            float markerHeight = isWhiteKey ? keyHeight * 0.4f : keyHeight * 0.35f;
            float markerTopY = keyRect.bottom - markerHeight;
            float markerBottomY = keyRect.bottom - (isWhiteKey ? keyHeight * 0.15f : keyHeight * 0.1f);
            
            canvas.drawLine(
                centerX, markerTopY,
                centerX, markerBottomY,
                markerPaint
            );
        }
    }

    public final void drawKeyLabel(Canvas canvas, int keyIndex, String text, Paint paint, float marginBottom) {
        // Out-of-range indices are ignored, which also covers the empty list before layout.
        if (keyIndex < 0 || keyIndex >= whiteKeys.size()) return;
        RectF key = whiteKeys.get(keyIndex);
        float cx = key.centerX();
        float by = key.bottom - marginBottom;
        canvas.drawText(text, cx, by, paint);
    }

    /**
     * Finds the pressed key under the lifted point and releases only that key, preferring a black
     * key since blacks lie over whites. The white scan adds a key only when no black matched, so
     * at most one key is released per point.
     */
    public final void releaseKeyAt(float x, float y) {
        ArrayList<Integer> keysToRelease = new ArrayList<>();

        for (int i = 0; i < blackKeys.size(); i++) {
            RectF rect = blackKeys.get(i);
            int keyIndex = i + 21;
            if (rect.contains(x, y) && pressedKeys.contains(keyIndex)) {
                keysToRelease.add(keyIndex);
            }
        }

        for (int i = 0; i < whiteKeys.size(); i++) {
            RectF rect = whiteKeys.get(i);
            if (keysToRelease.isEmpty() && rect.contains(x, y) && pressedKeys.contains(i)) {
                keysToRelease.add(i);
            }
        }

        // When the point is over no pressed key, for example after a finger slid off before
        // lifting, every pressed key is released and reported, including keys held by other
        // fingers.
        if (keysToRelease.isEmpty()) {
            // 触摸点不在任何已按下的按键上时，释放所有按键
            if (!pressedKeys.isEmpty()) {
                // The copy is taken before clearing so each key can still be reported to the
                // listener.
                ArrayList<Integer> allKeys = new ArrayList<>(pressedKeys);
                pressedKeys.clear();
                invalidate();
                if (keyPressListener != null) {
                    for (Integer keyIndex : allKeys) {
                        keyPressListener.playPianoKey(keyIndex, false);
                    }
                    // The log tag is read through casts, so this branch expects the listener to be
                    // a SingAlongKeyListener whose value field holds a SingAlongActivity.
                    Log.d(((SingAlongActivity) ((SingAlongKeyListener) keyPressListener).value).TAG,
                            "虚拟钢琴按键释放（所有按键）");
                }
            }
            return;
        }

        // Normal path: only the matched key is removed and reported, followed by a single
        // invalidate.
        for (Integer keyIndex : keysToRelease) {
            pressedKeys.remove(keyIndex);
            if (keyPressListener != null) {
                keyPressListener.playPianoKey(keyIndex, false);
            }
        }

        invalidate();
    }
    
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // 使用 getActionMasked() 获取动作类型
        int action = event.getActionMasked();
        // These are the first pointer's coordinates; the multi-pointer cases below read
        // coordinates by pointer index instead.
        float x = event.getX();
        float y = event.getY();
        
        Log.d("PianoKeyboardView", "onTouchEvent - action: " + action + ", x: " + x + ", y: " + y);
        
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 按下事件：触发按键按下
                Log.d("PianoKeyboardView", "ACTION_DOWN - x: " + x + ", y: " + y);
                // 直接处理按键按下逻辑
                handleKeyPress(x, y, true);
                // Consuming ACTION_DOWN is what keeps the rest of the gesture coming to this view.
                return true;
                
            case MotionEvent.ACTION_UP:
                Log.d("PianoKeyboardView", "ACTION_UP - x: " + x + ", y: " + y);
                // Releases the key under the final lifted finger, or every pressed key if that
                // finger is no longer over a pressed key.
                releaseKeyAt(x, y);
                // 不调用 performClick()，因为我们在这里处理所有触摸事件
                return true;
                
            case MotionEvent.ACTION_MOVE:
                Log.d("PianoKeyboardView", "ACTION_MOVE - x: " + x + ", y: " + y);
                // 移动事件：处理多点触摸（滑动时同时按下多个按键）
                // 先获取所有当前触摸点
                int pointerCount = event.getPointerCount();
                // 临时记录本次触摸到的按键
                HashSet<Integer> touchedKeys = new HashSet<>();
                
                // 遍历所有触摸点，找出所有触摸到的按键
                pointers:
                for (int i = 0; i < pointerCount; i++) {
                    // Each move rebuilds the set of keys under all current pointers, so pressed
                    // state follows fingers sliding across keys. Newly covered keys are pressed
                    // and reported here; uncovered ones are released after the loop.
                    float pointerX = event.getX(i);
                    float pointerY = event.getY(i);
                    
                    // 检查黑键
                    for (int j = 0; j < blackKeys.size(); j++) {
                        RectF rect = blackKeys.get(j);
                        if (rect.contains(pointerX, pointerY)) {
                            int keyIndex = j + 21;
                            touchedKeys.add(keyIndex);
                            // 如果按键之前未被按下，触发按下事件
                            if (!pressedKeys.contains(keyIndex)) {
                                pressedKeys.add(keyIndex);
                                if (keyPressListener != null) {
                                    keyPressListener.playPianoKey(keyIndex, true);
                                }
                            }
                            continue pointers; // 黑键在上层，不再检查其下的白键
                        }
                    }
                    
                    // 检查白键
                    for (int j = 0; j < whiteKeys.size(); j++) {
                        RectF rect = whiteKeys.get(j);
                        if (rect.contains(pointerX, pointerY)) {
                            touchedKeys.add(j);
                            // 如果按键之前未被按下，触发按下事件
                            if (!pressedKeys.contains(j)) {
                                pressedKeys.add(j);
                                if (keyPressListener != null) {
                                    keyPressListener.playPianoKey(j, true);
                                }
                            }
                            // White rectangles share only edges and contains excludes the right
                            // edge, so a point matches at most one white key.
                            break;
                        }
                    }
                }
                
                // 只保留当前触摸到的按键（用于视觉反馈），滑离的按键通知释放
                for (Integer keyIndex : pressedKeys) {
                    // Release notifications are sent while pressedKeys is being iterated, before
                    // retainAll removes those keys. The listener sees each slid-off key once and
                    // must not modify pressedKeys during the call.
                    if (!touchedKeys.contains(keyIndex) && keyPressListener != null) {
                        keyPressListener.playPianoKey(keyIndex, false);
                    }
                }
                // Only indices that some pointer currently covers survive, so a key pressed on
                // ACTION_DOWN stays down only while a pointer remains over it.
                pressedKeys.retainAll(touchedKeys);
                
                invalidate();
                return true;
                
            case MotionEvent.ACTION_CANCEL:
                // 取消事件：释放所有按键（-1, -1 不在任何按键上）
                Log.d("PianoKeyboardView", "ACTION_CANCEL - x: " + x + ", y: " + y);
                releaseKeyAt(-1, -1);
                return true;
                
            // getActionIndex selects the pointer that just went down rather than the first one, so
            // an extra finger presses the key beneath itself.
            case MotionEvent.ACTION_POINTER_DOWN:
                // 另一手指按下或抬起：处理该手指所在的按键
                handleKeyPress(event.getX(event.getActionIndex()), event.getY(event.getActionIndex()), true);
                return true;
                
            case MotionEvent.ACTION_POINTER_UP:
                // Releases at the lifting pointer's position. If that point is not over a pressed
                // key, all pressed keys are released, including those under fingers still down.
                releaseKeyAt(event.getX(event.getActionIndex()), event.getY(event.getActionIndex()));
                return true;
                
            default:
                // Other actions are consumed without changing key state.
                return true;
        }
    }
    
    /**
     * 处理按键按下事件
     * @param x 触摸点 x 坐标
     * @param y 触摸点 y 坐标
     * @param isDown 是否按下
     */
    private void handleKeyPress(float x, float y, boolean isDown) {
        // Checks blacks before whites because black rectangles overlap white ones, and stops at
        // the first match. A key already in pressedKeys triggers no second press notification or
        // repaint.
        Log.d("PianoKeyboardView", "handleKeyPress - x: " + x + ", y: " + y + ", isDown: " + isDown);
        Log.d("PianoKeyboardView", "whiteKeys.size: " + whiteKeys.size() + ", blackKeys.size: " + blackKeys.size());
        
        // 先检查黑键（因为黑键在上层，应该优先检测）
        for (int i = 0; i < blackKeys.size(); i++) {
            RectF rect = blackKeys.get(i);
            if (rect.contains(x, y)) {
                // 黑键索引从21开始（白键0-20之后）
                int keyIndex = 21 + i;
                Log.d("PianoKeyboardView", "黑键被按下 - index: " + i + ", keyIndex: " + keyIndex);
                // 使用 pressedKeys 集合管理按键状态
                if (!pressedKeys.contains(keyIndex)) {
                    pressedKeys.add(keyIndex);
                    invalidate();
                    Log.d("PianoKeyboardView", "触发黑键监听器 - keyIndex: " + keyIndex);
                    if (keyPressListener != null) {
                        keyPressListener.playPianoKey(keyIndex, true);
                    } else {
                        Log.w("PianoKeyboardView", "onKeyPressListener 为 null!");
                    }
                }
                return;
            }
        }
        
        // 检查白键
        for (int i = 0; i < whiteKeys.size(); i++) {
            RectF rect = whiteKeys.get(i);
            if (rect.contains(x, y)) {
                Log.d("PianoKeyboardView", "白键被按下 - index: " + i);
                // 使用 pressedKeys 集合管理按键状态
                if (!pressedKeys.contains(i)) {
                    pressedKeys.add(i);
                    invalidate();
                    Log.d("PianoKeyboardView", "触发白键监听器 - keyIndex: " + i);
                    if (keyPressListener != null) {
                        keyPressListener.playPianoKey(i, true);
                    } else {
                        Log.w("PianoKeyboardView", "onKeyPressListener 为 null!");
                    }
                }
                return;
            }
        }
        
        // Points outside every key only log, and so does any touch while the key lists are still
        // empty.
        Log.d("PianoKeyboardView", "没有找到对应的按键 - x: " + x + ", y: " + y);
    }
    
    /**
     * 设置按键按下监听器
     * @param listener 监听器（实现OnKeyPressListener接口，参数：keyIndex, isDown）
     */
    public void setOnKeyPressListener(OnKeyPressListener listener) {
        // Passing null is allowed: every notification site checks for null first, so key state
        // still changes but nothing is reported.
        this.keyPressListener = listener;
    }
    
}
