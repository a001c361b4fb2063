/*
 * Draws the rows of lyric steps held by a host LyricDisplayView, and reads every layout value,
 * paint and playback state from that host on each frame. Each entry of the host's line groups is
 * one row. A row sits at a fixed line height minus the scroll offset, and rows lying wholly
 * outside the view plus one line of margin are skipped. Within a row, steps are measured first so
 * the row can be centered, then drawn left to right with a running global step index. That index
 * is compared with the host's focused, end, last-played, pending and highlighted indices to choose
 * boxes, rings, underlines, colors, chord labels, an animated drawable and beat dots. One pass
 * writes pointer positions back into the host, and a footer text can follow the last row.
 */
package app.ui.lyric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.View;

import com.pritanex.app.bean.model.StepData;
import com.pritanex.app.ui.widget.LyricDisplayView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps no drawing state of its own, so every frame depends entirely on what the host returns at
 * that moment. The drawing loop dereferences each step of a row, so rows must hold non-null steps
 * there, while the measuring loop tolerates nulls.
 */
public final class LyricLinesView extends View {
    public final LyricDisplayView lyricView;

    public LyricLinesView(LyricDisplayView lyricDisplayView, Context context) {
        super(context);
        this.lyricView = lyricDisplayView;
        // Clears the will-not-draw flag so the framework calls onDraw for this view.
        setWillNotDraw(false);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Read once because both the gray text branch and the footer use it.
        int lyricGrayColor = this.lyricView.getLyricGrayColor();
        // With no rows the method returns before the clear, so nothing at all is drawn.
        if (this.lyricView.getLineGroups().isEmpty()) {
            return;
        }
        // CLEAR mode erases every pixel in the clip rather than blending, so nothing from the
        // previous frame stays visible.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        int width = this.lyricView.getWidth();
        int height = this.lyricView.getHeight();
        // Outermost save, matched by the final restore at the end of the method.
        canvas.save();
        float beatProgress = this.lyricView.getBeatProgress();
        if (beatProgress > 0.0f && beatProgress <= 1.0f) {
            int startIndex = this.lyricView.getFocusedStepIndex();
            int endIndex = this.lyricView.getFocusedEndIndex();
            if (startIndex >= 0 && endIndex >= 0) {
                float[] startCenter = this.lyricView.getStepCenter(startIndex);
                float[] endCenter = this.lyricView.getStepCenter(endIndex);
                if (startCenter != null && endCenter != null) {
                    float startX = startCenter[0];
                    float startY = startCenter[1];
                    float endX = endCenter[0];
                }
            }
        }
        // Requests another frame while the animated drawable and its composition exist and either
        // a focused step or a pending index is set, so the animation keeps advancing without
        // outside invalidation.
        if (this.lyricView.getPulseDrawable() != null && this.lyricView.getLottieComposition() != null && (this.lyricView.getFocusedStepIndex() >= 0 || this.lyricView.getPendingLineIndex() >= 0)) {
            this.lyricView.postInvalidateOnAnimation();
        }
        Iterator it = this.lyricView.getLineGroups().iterator();
        int lineIndex = 0;
        while (it.hasNext()) {
            List<StepData> steps = (List<StepData>) it.next();
            int nextIndex = lineIndex + 1;
            // Vertical center of the row. Example: line height 60, scroll offset 100, row 3 gives
            // 180 + 30 - 100 = 110.
            float lineY = lineIndex * this.lyricView.getLineHeight() + this.lyricView.getLineHeight() / 2.0f - this.lyricView.getScrollOffset();
            // A row counts as centered when it is within a third of a line height of the host's
            // center line, e.g. within 20 px for a line height of 60.
            boolean centered = Math.abs(lineY - this.lyricView.getCenterLineY()) < this.lyricView.getLineHeight() / 3.0f;
            int lineState = this.lyricView.computeLineHighlight(lineIndex);
            // State 2 clears the position flag, but later checks test the state directly, so such
            // rows still get the center text size and the gray ring.
            if (lineState == 2) {
                centered = false;
            }
            if (this.lyricView.getPlaybackComplete()) {
                centered = false;
            }
            // Culls rows whose whole height lies more than one line height above 0 or below the
            // view height. The index still advances so later rows keep their positions.
            if (this.lyricView.getLineHeight() / 2.0f + lineY < -this.lyricView.getLineHeight() || lineY - this.lyricView.getLineHeight() / 2.0f > height + this.lyricView.getLineHeight()) {
                lineIndex = nextIndex;
                continue;
            }
            float centerX = width / 2.0f;
            int chordGrayColor = this.lyricView.getChordGrayColor();
            HashSet highlightedSteps = this.lyricView.getHighlightedSteps();
            canvas.save();
            // Scaling about the row center with factor 1 leaves the geometry unchanged. The save
            // here is undone by the per-row restore at the end of the loop body.
            canvas.translate(centerX, lineY);
            canvas.scale(1.0f, 1.0f);
            canvas.translate(-centerX, -lineY);
            float textSize;
            if (lineState != 2 && !centered) {
                textSize = this.lyricView.getNormalTextSize();
            }
            else {
                textSize = this.lyricView.getCenterTextSize();
            }
            float measureSize = textSize;
            this.lyricView.getTextPaint().setTextSize(measureSize);
            float measuredWidth = 0.0F;
            // Sums each step's width plus the step spacing, then removes one trailing spacing.
            // Example: widths 40, 20, 30 with spacing 10 give 40+10+20+10+30+10-10 = 110. An empty
            // row measures 0.
            for (StepData step : steps) {
                String lyric = "";  // 默认空字符串
                if (step != null) {
                    lyric = step.getLyric();
                }
                measuredWidth += this.lyricView.measureStepWidth(this.lyricView.getTextPaint(), step, lyric, measureSize) + this.lyricView.getStepSpacing();
            }
            if (!steps.isEmpty()) {
                measuredWidth -= this.lyricView.getStepSpacing();
            }
            this.lyricView.getTextPaint().setTextSize(textSize);
            // Left edge that centers the row. Example: view width 400 and row width 110 give 200 -
            // 55 = 145.
            float startX = centerX - measuredWidth / 2.0f;
            int lineNumber = lineIndex;
            if (lineNumber < 0) {
                Iterator groupIterator = this.lyricView.getLineGroups().iterator();
                int position = 0;
                while (true) {
                    if (groupIterator.hasNext()) {
                        if (groupIterator.next() == steps) {
                            lineNumber = position;
                            break;
                        }
                        ++position;
                    }
                    else {
                        break;
                    }
                }
            }
            // index of the first step of this line across all lines
            int stepIndex;
            // Sums the sizes of all preceding rows. Example: row sizes 4, 3, 5 and row number 2
            // give a first index of 7.
            if (lineNumber > 0) {
                Iterator groupIterator = this.lyricView.getLineGroups().iterator();
                stepIndex = 0;
                int counted = 0;
                while (groupIterator.hasNext() && counted < lineNumber) {
                    stepIndex += ((List) groupIterator.next()).size();
                    ++counted;
                }
            }
            else {
                stepIndex = 0;
            }
            // Runs only while fade progress is positive, both highlighted indices are set, and
            // both pointer values are still negative. Because the scan stores non-negative x
            // values, later frames skip it. The highlighted line and step are matched against
            // global step indices, not row numbers.
            if (this.lyricView.getFadeProgress() > 0.0f && this.lyricView.getHighlightedLine() >= 0 && this.lyricView.getHighlightedStep() >= 0 && this.lyricView.getLastPointerY() < 0.0f && this.lyricView.getLastPointerX() < 0.0f) {
                this.lyricView.getTextPaint().setTextSize(measureSize);
                int scanIndex = stepIndex;
                float scanX = startX;
                // Only steps with a non-empty lyric can match. The start x of the first match goes
                // into the pointer Y slot, and the end x of the lyric at the second match goes
                // into the pointer X slot, which ends the scan.
                for (int i = 0; i < steps.size(); ++i) {
                    StepData step = steps.get(i);
                    if (step.getLyric() != null && !step.getLyric().isEmpty()) {
                        if (scanIndex == this.lyricView.getHighlightedLine()) {
                            this.lyricView.setLastPointerY(scanX);
                        }
                        if (scanIndex == this.lyricView.getHighlightedStep()) {
                            this.lyricView.setLastPointerX(scanX + this.lyricView.measureLyricWidth(this.lyricView.getTextPaint(), step.getLyric(), measureSize));
                            break;
                        }
                    }
                    // Advances with the same width formula as the centering pass, so the recorded
                    // x values line up with where the text is drawn.
                    scanX += this.lyricView.measureStepWidth(this.lyricView.getTextPaint(), step, step.getLyric(), measureSize) + this.lyricView.getStepSpacing();
                    ++scanIndex;
                }
                // Restores the draw size after the scan switched to the measuring size.
                this.lyricView.getTextPaint().setTextSize(textSize);
            }
            float cursorX = startX;
            for (int j = 0; j < steps.size(); ++j) {
                StepData step = steps.get(j);
                String lyric = step.getLyric();
                if (lyric == null) {
                    lyric = "";
                }
                // Whitespace-only lyrics still take up their measured width but draw no text.
                boolean blank = lyric.trim().isEmpty();
                float lyricWidth = this.lyricView.measureLyricWidth(this.lyricView.getTextPaint(), lyric, textSize);
                float stepWidth = this.lyricView.measureStepWidth(this.lyricView.getTextPaint(), step, lyric, measureSize);
                float paintTextSize = this.lyricView.getTextPaint().getTextSize();
                Paint.FontMetrics fontMetrics = this.lyricView.getTextPaint().getFontMetrics();
                // Puts the text's vertical middle on the row center. Example: font top -40 and
                // bottom 10 give a baseline of lineY + 15.
                float baseline = lineY - (fontMetrics.top + fontMetrics.bottom) / 2.0f;
                float textTop = baseline + fontMetrics.ascent;
                float textBottom = baseline + fontMetrics.descent;
                float textMiddle = (textTop + textBottom) / 2.0f;
                boolean hasChord = step.getChordId() != null;
                int focusedStepIndex = this.lyricView.getFocusedStepIndex();
                if (focusedStepIndex >= 0) {
                    this.lyricView.lineIndexOfStep(focusedStepIndex);
                }
                int focusedEndIndex = this.lyricView.getFocusedEndIndex();
                if (focusedEndIndex >= 0) {
                    this.lyricView.lineIndexOfStep(focusedEndIndex);
                }
                // A step is focused only if it has a chord and its global index equals the focused
                // index. It is active only while playback is not complete and the step is not
                // already in the highlighted set.
                boolean isFocused = hasChord && stepIndex == focusedStepIndex;
                boolean contains = highlightedSteps.contains(stepIndex);
                boolean active = isFocused && (!this.lyricView.getPlaybackComplete() && !contains);
                boolean isEndFocus = hasChord && stepIndex == focusedEndIndex;
                boolean lastLine = lineNumber >= 0 && lineNumber == this.lyricView.getLineGroups().size() - 1;
                boolean showActiveBox = active && (!this.lyricView.getPlaybackComplete() || !lastLine);
                float stepCenterX = cursorX + stepWidth / 2.0f;
                // The box spans the lyric width plus the inset on each side, centered on the
                // step's own center and not on the lyric.
                float boxLeft = stepCenterX - lyricWidth / 2.0f - this.lyricView.getBoxInset();
                float boxRight = stepCenterX + lyricWidth / 2.0f + this.lyricView.getBoxInset();
                // Adds 5% of the text size above and below the text, e.g. 2 px at size 40.
                float boxTop = textTop - textSize * 0.05f;
                float boxBottom = textBottom + textSize * 0.05f;
                // Active chord step. Everything up to the matching restore is scaled by the pulse
                // scale about the step center and baseline.
                if (hasChord && showActiveBox) {
                    canvas.save();
                    canvas.translate(stepCenterX, baseline);
                    float pulseScale = this.lyricView.getPulseScale();
                    canvas.scale(pulseScale, pulseScale);
                    canvas.translate(-stepCenterX, -baseline);
                    float padding = this.lyricView.getBoxPaddingY() * 2.0f;
                    // Makes a square whose side is the larger of the padded width and the padded
                    // height. Example: box 50 wide and 40 high with padding 8 give max(58, 48) / 2
                    // = 29 as the half side.
                    float half = Math.max(padding + (boxRight - boxLeft), (boxBottom - boxTop) + padding) / 2.0f;
                    float squareLeft = stepCenterX - half;
                    float squareRight = stepCenterX + half;
                    float squareTop = textMiddle - half;
                    float squareBottom = textMiddle + half;
                    RectF rectF = new RectF(squareLeft, squareTop, squareRight, squareBottom);
                    float cornerRadius = this.lyricView.getBoxRadius() + this.lyricView.getBoxPaddingY();
                    // The scaled ring shows only when the focused step is also the last played one
                    // and playback is not complete. Its alpha comes from the host's highlight
                    // alpha.
                    if (this.lyricView.getHighlightAlpha() > 0 && this.lyricView.getFocusedStepIndex() == this.lyricView.getLastPlayedIndex() && !this.lyricView.getPlaybackComplete()) {
                        float ringCenterX = rectF.centerX();
                        float ringCenterY = rectF.centerY();
                        float halfWidth = rectF.width() * this.lyricView.getScaleFactor() / 2.0f;
                        float halfHeight = this.lyricView.getScaleFactor() * rectF.height() / 2.0f;
                        RectF itemRect = new RectF(ringCenterX - halfWidth, ringCenterY - halfHeight, ringCenterX + halfWidth, ringCenterY + halfHeight);
                        Paint highlightRingPaint = this.lyricView.getHighlightRingPaint();
                        highlightRingPaint.setAlpha(this.lyricView.getHighlightAlpha());
                        float ringRadius = this.lyricView.getScaleFactor() * cornerRadius;
                        canvas.drawRoundRect(itemRect, ringRadius, ringRadius, highlightRingPaint);
                    }
                    if (this.lyricView.getHighlightLevel() < 1.0f) {
                        canvas.save();
                        // This reduces to level × width + left, so the fill covers the right-hand
                        // (1 - level) part of the square. Example: level 0.25 on a square from 100
                        // to 160 gives a clip from 115 to 160. At level 1 or above no fill is
                        // drawn.
                        float clipLeft = (1.0f - (1.0f - this.lyricView.getHighlightLevel())) * (squareRight - squareLeft) + squareLeft;
                        canvas.clipRect(new RectF(clipLeft, squareTop, squareRight, squareBottom));
                        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, this.lyricView.getActiveFillPaint());
                        canvas.restore();
                    }
                    canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, this.lyricView.getWhiteRingPaint());
                    // The paint's align and color are saved and then put back, because the same
                    // text paint is shared by every other step and by the footer.
                    Paint.Align textAlign = this.lyricView.getTextPaint().getTextAlign();
                    int color = this.lyricView.getTextPaint().getColor();
                    this.lyricView.getTextPaint().setColor(Color.WHITE);
                    this.lyricView.getTextPaint().setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(lyric, stepCenterX, baseline, this.lyricView.getTextPaint());
                    this.lyricView.getTextPaint().setTextAlign(textAlign);
                    this.lyricView.getTextPaint().setColor(color);
                    // Chord metrics grow with the row's text size relative to the normal size,
                    // e.g. 48 / 40 = 1.2.
                    float chordScale = textSize / this.lyricView.getNormalTextSize();
                    float chordTextSize = this.lyricView.getChordTextSize() * chordScale;
                    this.lyricView.getChordPaint().setTextSize(chordTextSize);
                    Paint.FontMetrics chordMetrics = this.lyricView.getChordPaint().getFontMetrics();
                    float chordPadding = this.lyricView.getChordBoxPadding() * chordScale;
                    float chordBoxHeight = chordPadding * 2.0f + (chordMetrics.bottom - chordMetrics.top);
                    // The y passed is the text top minus the chord-lyric gap and the full chord
                    // box height, moved back down by one padding. The final true is the active
                    // flag.
                    this.lyricView.drawChord(canvas, stepCenterX, textTop - this.lyricView.getChordLyricGap() - chordBoxHeight + chordPadding, step.getChordId(), textSize, true);
                    // Ends the pulse scaling before the pending drawable is placed, so the
                    // drawable is drawn unscaled.
                    canvas.restore();
                    if (this.lyricView.getPulseDrawable() != null && this.lyricView.getLottieComposition() != null) {
                        int pendingIndex = this.lyricView.getPendingLineIndex();
                        if (pendingIndex >= 0 && stepIndex == pendingIndex) {
                            canvas.save();
                            float halfSize = this.lyricView.getMinLinePx() / 2.0f;
                            // Places a minLinePx-wide square centered on the step, then lifts it a
                            // further 50 pixels above the baseline.
                            canvas.translate(stepCenterX - halfSize, baseline - halfSize - 50.0f);
                            this.lyricView.getPulseDrawable().draw(canvas);
                            canvas.restore();
                        }
                    }
                    // This branch advances the cursor and index itself because the other branch
                    // does its own advance.
                    cursorX += stepWidth + this.lyricView.getStepSpacing();
                    ++stepIndex;
                } else {
                    if (hasChord) {
                        // Centered rows and state-2 rows get a gray square ring that fits the box,
                        // with a corner radius of twice the box radius.
                        if (centered || lineState == 2) {
                            float half = Math.max(boxRight - boxLeft, boxBottom - boxTop) / 2.0f;
                            RectF ringRect = new RectF(stepCenterX - half, textMiddle - half, stepCenterX + half, textMiddle + half);
                            float ringRadius = this.lyricView.getBoxRadius() * 2.0f;
                            canvas.drawRoundRect(ringRect, ringRadius, ringRadius, this.lyricView.getGrayRingPaint());
                        }
                        // The last played step gets a highlight ring scaled by the scale factor.
                        // Otherwise, rows that are neither centered nor in state 2 get a short
                        // underline instead.
                        if (this.lyricView.getHighlightAlpha() > 0 && stepIndex == this.lyricView.getLastPlayedIndex() && !this.lyricView.getPlaybackComplete()) {
                            float half = Math.max(boxRight - boxLeft, boxBottom - boxTop) / 2.0f * this.lyricView.getScaleFactor();
                            RectF ringRect = new RectF(stepCenterX - half, textMiddle - half, stepCenterX + half, textMiddle + half);
                            Paint highlightRingPaint = this.lyricView.getHighlightRingPaint();
                            float ringRadius = this.lyricView.getBoxRadius() * 2.0f * this.lyricView.getScaleFactor();
                            highlightRingPaint.setAlpha(this.lyricView.getHighlightAlpha());
                            canvas.drawRoundRect(ringRect, ringRadius, ringRadius, highlightRingPaint);
                        }
                        else if (!centered && lineState != 2) {
                            float underlineTop = this.lyricView.getChordOffset() + baseline;
                            float underlineBottom = this.lyricView.getHighlightStrokeWidth() + underlineTop;
                            // The underline is 65% of the step width minus one density unit,
                            // floored at 0. Example: width 60 and density 2 give (39 - 2) / 2 =
                            // 18.5 as the half length.
                            float halfLength = Math.max(0.0f, 0.65f * stepWidth - this.lyricView.getResources().getDisplayMetrics().density) / 2.0f;
                            RectF underline = new RectF(stepCenterX - halfLength, underlineTop, halfLength + stepCenterX, underlineBottom);
                            float underlineRadius = this.lyricView.getHighlightStrokeWidth() / 2.0f;
                            canvas.drawRoundRect(underline, underlineRadius, underlineRadius, this.lyricView.getGrayFillPaint());
                        }
                    }
                    // True only after the fade completes, for steps whose global index falls
                    // inside the highlighted range, both ends included.
                    boolean inFadeRange = this.lyricView.getFadeProgress() >= 1.0f && this.lyricView.getHighlightedLine() >= 0 && this.lyricView.getHighlightedStep() >= 0 && stepIndex >= this.lyricView.getHighlightedLine() && stepIndex <= this.lyricView.getHighlightedStep();
                    boolean beforeFocus = focusedStepIndex >= 0 && stepIndex < focusedStepIndex;
                    // Chordless steps after the focused step and before the end step, or every
                    // later chordless step when no end is set.
                    boolean betweenFocus = focusedStepIndex >= 0 && !hasChord && ((focusedEndIndex >= 0) ? (stepIndex > focusedStepIndex && stepIndex < focusedEndIndex) : (stepIndex > focusedStepIndex));
                    boolean containsAgain = highlightedSteps.contains(stepIndex);
                    int textColor;
                    // The first matching case wins. Active steps are white, end-focus steps chord
                    // gray, steps between the focus marks white, then played, completed or
                    // highlighted steps lyric gray, and all others chord gray.
                    if (active) {
                        textColor = Color.WHITE;
                    }
                    else if (isEndFocus) {
                        textColor = chordGrayColor;
                    }
                    else if (betweenFocus) {
                        textColor = Color.WHITE;
                    }
                    else if (beforeFocus || lineState == 1 || containsAgain || this.lyricView.getPlaybackComplete() || inFadeRange || containsAgain) {
                        textColor = lyricGrayColor;
                    }
                    else {
                        textColor = chordGrayColor;
                    }
                    this.lyricView.getTextPaint().setColor(textColor);
                    // Chord steps are centered on the step so they line up with their chord label,
                    // and plain steps are drawn from the cursor.
                    if (!blank) {
                        if (hasChord) {
                            Paint.Align textAlign = this.lyricView.getTextPaint().getTextAlign();
                            this.lyricView.getTextPaint().setTextAlign(Paint.Align.CENTER);
                            canvas.drawText(lyric, stepCenterX, baseline, this.lyricView.getTextPaint());
                            this.lyricView.getTextPaint().setTextAlign(textAlign);
                        }
                        else {
                            canvas.drawText(lyric, cursorX, baseline, this.lyricView.getTextPaint());
                        }
                    }
                    if (!hasChord && !blank && this.lyricView.getFadeActive()) {
                        // The map gives the chord line for a step, or -1 when it has none. If the
                        // fade line is past it the whole lyric is overdrawn, if equal only the
                        // fade offset fraction is, and if before it nothing is.
                        int chordLine = this.lyricView.getStepChordMap().get(stepIndex, -1);
                        if (chordLine >= 0) {
                            int fadeLine = this.lyricView.getFadeLine();
                            float fade_offset;
                            boolean reached;
                            if (fadeLine > chordLine) {
                                fade_offset = 1.0f;
                                reached = true;
                            }
                            else if (fadeLine != chordLine) {
                                fade_offset = 0.0f;
                                reached = false;
                            }
                            else {
                                fade_offset = this.lyricView.getFadeOffset();
                                reached = true;
                            }
                            if (reached && fade_offset > 0.0f) {
                                canvas.save();
                                // Clips to the first fraction of the lyric. Example: offset 0.5 on
                                // an 80 px lyric overdraws 40 px. The overlay color stays on the
                                // paint, but the next step sets its own color before it draws.
                                canvas.clipRect(cursorX, fontMetrics.ascent + baseline, fade_offset * lyricWidth + cursorX, fontMetrics.descent + baseline);
                                this.lyricView.getTextPaint().setColor(-112569);
                                canvas.drawText(lyric, cursorX, baseline, this.lyricView.getTextPaint());
                                canvas.restore();
                            }
                        }
                    }

                    if (hasChord) {
                        // Same chord placement as in the active branch, passing this step's active
                        // flag instead of true.
                        float chordScale = textSize / this.lyricView.getNormalTextSize();
                        float chordTextSize = this.lyricView.getChordTextSize() * chordScale;
                        this.lyricView.getChordPaint().setTextSize(chordTextSize);
                        Paint.FontMetrics chordMetrics = this.lyricView.getChordPaint().getFontMetrics();
                        float chordPadding = this.lyricView.getChordBoxPadding() * chordScale;
                        this.lyricView.drawChord(canvas, stepCenterX, textTop - this.lyricView.getChordLyricGap() - (chordPadding * 2.0f + (chordMetrics.bottom - chordMetrics.top)) + chordPadding, step.getChordId(), textSize, active);
                    }

                    if (hasChord && this.lyricView.getPulseDrawable() != null && this.lyricView.getLottieComposition() != null && this.lyricView.getPendingLineIndex() >= 0 && stepIndex == this.lyricView.getPendingLineIndex()) {
                        canvas.save();
                        float halfSize = this.lyricView.getMinLinePx() / 2.0F;
                        canvas.translate(stepCenterX - halfSize, baseline - halfSize - 50.0f);
                        this.lyricView.getPulseDrawable().draw(canvas);
                        canvas.restore();
                    }

                    if (hasChord && isEndFocus) {
                        // Dots sit below the baseline by half the text size plus twice the x
                        // padding, which is also the dot radius.
                        float dotY = baseline + paintTextSize / 2.0f + this.lyricView.getBoxPaddingX() * 2.0F;
                        int beatCount = this.lyricView.getBeatCount();
                        int defaultBeatCount = this.lyricView.getDefaultBeatCount();
                        int fillColor = this.lyricView.getFillColor();
                        if (beatCount > 0) {
                            // Dots are spaced by the inner gap and centered on the step. Example:
                            // 4 beats with a gap of 12 give offsets -18, -6, 6 and 18.
                            float firstDotX = stepCenterX - (beatCount - 1) * this.lyricView.getStepInnerGap() / 2.0F;
                            for (int beat = 0; beat < beatCount; ++beat) {
                                float dotX = beat * this.lyricView.getStepInnerGap() + firstDotX;
                                // A negative default count fills every dot. Otherwise only the
                                // last default-count dots are drawn. Example: 4 beats and a
                                // default of 1 draw only dot 3, and a default above the beat count
                                // draws none. Unfilled dots are not drawn at all.
                                if (defaultBeatCount < 0) {
                                    this.lyricView.getBeatDotPaint().setColor(fillColor);
                                    canvas.drawCircle(dotX, dotY, this.lyricView.getBoxPaddingX(), this.lyricView.getBeatDotPaint());
                                }
                                else {
                                    int firstFilled = beatCount - defaultBeatCount;
                                    if (beat >= firstFilled && firstFilled >= 0) {
                                        this.lyricView.getBeatDotPaint().setColor(fillColor);
                                        canvas.drawCircle(dotX, dotY, this.lyricView.getBoxPaddingX(), this.lyricView.getBeatDotPaint());
                                    }
                                }
                            }
                        }
                    }
                    cursorX += stepWidth + this.lyricView.getStepSpacing();
                    ++stepIndex;
                }
            }
            // Undoes the per-row save.
            canvas.restore();
            lineIndex = nextIndex;
        }
        if (this.lyricView.getFooterInfoText() != null && !this.lyricView.getFooterInfoText().trim().isEmpty() && !this.lyricView.getLineGroups().isEmpty()) {
            // Three quarters of a line height below the last row's center. Example: 5 rows, line
            // height 60, scroll 0 give 240 + 30 + 30 + 15 = 315.
            float footerY = (this.lyricView.getLineGroups().size() - 1) * this.lyricView.getLineHeight() + this.lyricView.getLineHeight() / 2.0f - this.lyricView.getScrollOffset() + this.lyricView.getLineHeight() / 2.0f + this.lyricView.getLineHeight() / 4.0f;
            // Uses the same one-line margin test as the rows.
            if (footerY >= -this.lyricView.getLineHeight() && footerY <= height + this.lyricView.getLineHeight()) {
                canvas.save();
                // The footer uses 80% of the normal size in lyric gray, and it changes the shared
                // paint's size and color.
                this.lyricView.getTextPaint().setTextSize(this.lyricView.getNormalTextSize() * 0.8f);
                this.lyricView.getTextPaint().setColor(lyricGrayColor);
                Paint.FontMetrics footerMetrics = this.lyricView.getTextPaint().getFontMetrics();
                float footerBaseline = footerY - (footerMetrics.top + footerMetrics.bottom) / 2.0f;
                Paint.Align textAlign = this.lyricView.getTextPaint().getTextAlign();
                this.lyricView.getTextPaint().setTextAlign(Paint.Align.CENTER);
                canvas.drawText(this.lyricView.getFooterInfoText(), width / 2.0f, footerBaseline, this.lyricView.getTextPaint());
                this.lyricView.getTextPaint().setTextAlign(textAlign);
                canvas.restore();
            }
        }
        canvas.restore();
    }
}
