/*
 * Lays out a list of character cells in a grid that wraps to the view width. It draws each cell's
 * outline and text, plus an optional rounded chord label above the cell, and lets the user scroll
 * vertically and tap to select a cell. Content comes from setStepDataList, setCharDataList or
 * setLyricText; each replaces charList, resets scroll and selection, sets layoutDirty and requests
 * layout and a redraw. onMeasure and onDraw share the cached columnsPerRow, rowHeight, lastWidth
 * and contentHeight, and onDraw stores each cell's bounds on its ChordWorldInfo for onTouchEvent
 * to hit-test. getMusicStepsJson turns the list back into step objects.
 */
package com.pritanex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.play.callback.ChordLevelPicker;

import app.util.StringUtils;

import com.pritanex.app.R;
import com.pritanex.app.bean.model.ChordInfo;
import com.pritanex.app.bean.model.ChordItem;
import com.pritanex.app.bean.model.ChordWorldInfo;
import com.pritanex.app.bean.model.ChordWorldStyle;
import com.pritanex.app.bean.model.StepData;
import com.pritanex.app.ui.activity.play.ConfigureChordsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.ui.lyric.CharClickListener;

import app.util.ChordLibrary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

/**
 * 歌词编辑视图
 */
public class ChordLyricConfigView extends View {
    // 每个字符的框尺寸
    public float cellWidth = 85f;
    /**
     * These initial sizes are replaced in the constructor by multiples of lyricTextSize and
     * chordTextSize loaded from dimension resources.
     */
    public float cellHeight = 85f;
    public float cornerRadius = 8f;

    // 默认颜色
    public final int chordColor = 0xFFFFFFFF;
    public final int lyricTextColor = 0xFFFFFFFF;

    // 描边宽度
    public float strokeWidth = 4;

    // 和弦参数
    public float chordHeight = 40f;

    // 布局参数
    public float charSpacing = 16f; // 字符间距
    public float lineSpacing = 80f; // 行间距
    public float chordBoxPadding = 6f; // 和弦框内边距
    public float chordLineSpacing = 5f; // 和弦文字行间距

    // 和弦字符框样式
    public float chordCornerRadius = 6f;
    /**
     * Fallback fill for a chord label whose ChordItem colour is empty or fails to parse.
     */
    public final int defaultChordBgColor = 0xFFFFFFFF;

    // 文本和弦的画笔
    public final Paint chordPaint;
    public final Paint.FontMetrics chordFontMetrics;

    // 滚动相关
    public float scrollOffset = 0f;
    /**
     * lastTouchY holds the previous MOVE position to get per-event deltas. downTouchY keeps the
     * DOWN position, so total travel of more than 10 px from it decides drag versus tap.
     */
    public float lastTouchY = 0f;
    public float downTouchY = 0f;
    public boolean isDragging = false;
    /**
     * Used in onTouchEvent to clamp scrollOffset.
     */
    public float contentHeight = 0f; // 内容总高度

    // 布局计算缓存
    public int columnsPerRow = 0;
    public float rowHeight = 0f;
    public int lastWidth = 0;
    /**
     * Set by every data setter and cleared by whichever of onMeasure or onDraw recomputes the
     * cached layout first.
     */
    public boolean layoutDirty = true; // 标记布局需要重新计算

    /**
     * Ordered entries: an entry whose text is "\n" is a line break that takes no cell but starts a
     * new row, and every other entry is one drawn cell. The setters in this class give each entry
     * its list position as its index.
     */
    public final ArrayList<ChordWorldInfo> charList = new ArrayList<>();
    /**
     * The selected cell gets a shadow rectangle expanded by highlightPadding on each side and
     * shifted down by highlightOffset, then a lighter fill expanded by 60% of highlightPadding.
     */
    public final float highlightPadding = 10f;
    public final float highlightOffset = 4f;
    public final int highlightColor = 0x55FFFFFF;
    public final int highlightShadowColor = 0x33000000;
    // 文字大小
    public final float lyricTextSize;
    // 和弦文字大小
    public final float chordTextSize;
    public final Paint lyricPaint;
    public final Paint.FontMetrics lyricFontMetrics;
    // 字符框画笔
    public final Paint outlinePaint;
    // 选中的字符框的画笔
    public final Paint selectedPaint;
    // 实心矩形框的Paint
    public final Paint fillPaint;
    // 选中的索引
    public int selectedIndex = -1;
    public final Paint highlightPaint;
    /**
     * onTouchEvent checks this for null and then casts it to ChordLevelPicker to reach its
     * activity, so a listener set here must be that type.
     */
    public CharClickListener charClickListener;

    public final Random random = new Random();
    /**
     * Palette of colour strings set by setColors; getColor picks one at random for each chord
     * built in setStepDataList.
     */
    public List colors;

    /**
     * 构造函数
     */
    public ChordLyricConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // 尺寸类加载
        lyricTextSize = context.getResources().getDimension(R.dimen.chord_config_lyric_text_size);
        chordTextSize = context.getResources().getDimension(R.dimen.chord_config_chord_text_size);
        // Dimension resources are returned in pixels and replace the field initialisers.
        lineSpacing = context.getResources().getDimension(R.dimen.chord_config_line_spacing);
        charSpacing = context.getResources().getDimension(R.dimen.chord_config_char_spacing);
        chordBoxPadding = context.getResources().getDimension(R.dimen.chord_config_chord_box_padding);
        chordLineSpacing = context.getResources().getDimension(R.dimen.chord_config_chord_line_spacing);

        // 歌词框尺寸
        cellWidth = lyricTextSize * 1.4f;
        // Cells are square at 1.4 times the lyric text size. For example, a 40 px text size gives
        // 56 px cells, a 10 px corner radius and a 2.4 px outline.
        cellHeight = lyricTextSize * 1.4f;
        cornerRadius = lyricTextSize * 0.25f;
        strokeWidth = lyricTextSize * 0.06f;

        // 和弦字体
        chordHeight = chordTextSize * 1.6f;
        // With a 24 px chord text size, the reserved chord row above each cell is 38.4 px tall and
        // the label corner radius is 8.4 px.
        chordCornerRadius = chordTextSize * 0.35f;

        // 歌词画笔
        lyricPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lyricPaint.setTextSize(lyricTextSize);
        lyricPaint.setColor(lyricTextColor);
        lyricPaint.setTextAlign(Paint.Align.CENTER);
        // Metrics are read once, so they stay valid only while the text size set above is not
        // changed.
        lyricFontMetrics = lyricPaint.getFontMetrics();

        // 和弦画笔
        chordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        chordPaint.setTextSize(chordTextSize);
        chordPaint.setColor(Color.WHITE);
        chordPaint.setTextAlign(Paint.Align.CENTER);
        chordFontMetrics = chordPaint.getFontMetrics();

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(strokeWidth);
        // Translucent white outline for unselected cells that have no chord.
        outlinePaint.setColor(0x33FFFFFF);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(strokeWidth);
        // Opaque white outline marks the selected cell when it has no chord.
        selectedPaint.setColor(Color.WHITE);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Its colour is set to each chord's background just before that label is filled.
        fillPaint.setStyle(Paint.Style.FILL);

        setFocusable(true);
        setFocusableInTouchMode(true);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 计算需要的总行数
     */
    public final int countRows(int columnsPerRow) {
        // Replays the wrapping rule used in onDraw. A "\n" entry starts a new row, and a cell that
        // would land in column columnsPerRow + 1 wraps to column 1 of the next row. With 3
        // columns, the entries A B C D "\n" E give rows [A B C], [D] and [E], so 3 is returned. An
        // empty list still counts as 1 row.
        int totalRows = 1;
        int currentColumn = 0;

        for (int i = 0; i < charList.size(); i++) {
            ChordWorldInfo charData = charList.get(i);

            // 检查是否是换行符
            if (charData.getText() != null && charData.getText().equals("\n")) {
                totalRows++;
                currentColumn = 0;
            } else {
                currentColumn++;

                // 检查当前行是否已满
                if (currentColumn > columnsPerRow) {
                    totalRows++;
                    currentColumn = 1;
                }
            }
        }

        return totalRows;
    }

    /**
     * 从 StepData 列表初始化
     */
    public final void setStepDataList(List<StepData> stepDataList) {
        // The list is cleared before the null check, so a null or empty argument leaves the view
        // empty.
        charList.clear();
        scrollOffset = 0;
        selectedIndex = -1;

        if (stepDataList != null && stepDataList.size() > 0) {
            for (StepData stepData : stepDataList) {
                // 如果需要换行，先添加一个换行符
                if (stepData.isLineStart() && charList.size() > 0) {
                    // A line-start step gets a "\n" entry before it, except when it is the first
                    // entry, so the list never begins with a break.
                    charList.add(new ChordWorldInfo("\n", charList.size()));
                }

                String text = stepData.getLyric();
                // 创建 ChordWorldInfo 对象
                ChordWorldInfo chordWorldInfo = new ChordWorldInfo(text, charList.size());

                // 如果有 chordId，查询和弦信息并转换为 chordList
                if (stepData.getChordId() != null) {
                    int chordId = stepData.getChordId();
                    // 从和弦库获取和弦信息
                    ChordItem chordItem = new ChordItem();
                    chordItem.setChordId(chordId);

                    // 设置和弦名称和显示名称
                    ChordInfo chordInfo = ChordLibrary.getChord(chordId);
                    // When the library has no entry for the id, the ChordItem keeps only its id
                    // and colour and none of notes, actions or display name are set. onDraw draws
                    // a label only for a non-empty display name, but it still colours the cell
                    // outline from the chord colour.
                    if (chordInfo != null) {
                        // 如果 notes 是整数数组，转换为 List<Integer>
                        if (chordInfo.getNotes() != null) {
                            // The library's int[] of notes is boxed into a List<Integer>.
                            List<Integer> notesList = Arrays.stream(chordInfo.getNotes())
                                    .boxed()
                                    .collect(Collectors.toList());
                            chordItem.setNotes(notesList);
                        }
                        if (chordInfo.getActions() != null) {
                            // Each int[] row of actions is copied into its own list, keeping row
                            // order.
                            int[][] actions = chordInfo.getActions();
                            List<List<Integer>> actionList = new ArrayList<>();
                            for (int[] action : actions) {
                                ArrayList<Integer> notesList = new ArrayList<>();
                                for (int note : action) {
                                    notesList.add(note);
                                }
                                actionList.add(notesList);
                            }
                            chordItem.setActions(actionList);
                        }

                        chordItem.setDisplayName(chordInfo.getDisplayName()); // 使用 displayName 作为主要显示文本
                    }

                    // Each chord gets an independent random pick from the palette, so chords may
                    // share or differ in colour. Without a palette the colour is opaque white.
                    chordItem.setColor(getColor());
                    chordWorldInfo.setChordItem(chordItem);
                }

                charList.add(chordWorldInfo);
            }
        }

        // 标记布局需要重新计算
        layoutDirty = true;

        // 触发重新测量和重绘
        requestLayout();
        invalidate();
    }

    /**
     * Entries of the raw list are cast to String; setColors fills it from a List<String>.
     */
    private String getColor() {
        if (colors != null && colors.size() > 0) {
            int size = colors.size();
            int index = random.nextInt(size);
            return (String) colors.get(index);
        } else {
            return "#FFFFFFFF";
        }
    }

    /**
     * 设置字符数据列表
     */
    public void setCharDataList(List<ChordWorldInfo> charDataList) {
        // Only the entry references are copied, so onDraw's setBounds writes into the caller's
        // objects. The argument must be non-null, because addAll throws on null.
        charList.clear();
        charList.addAll(charDataList);
        scrollOffset = 0;
        selectedIndex = -1;

        // 标记布局需要重新计算
        layoutDirty = true;

        // 触发重新测量和重绘
        requestLayout();
        invalidate();
    }

    /**
     * 获取和弦字符数据列表
     */
    public List<ChordWorldInfo> getCharDataList() {
        // Returns the live list. Changes made through it are not flagged in layoutDirty and
        // trigger no layout or redraw.
        return charList;
    }

    /**
     * 生成 musicSteps 数组
     */
    public JsonArray getMusicStepsJson() {
        // Each non-break entry yields one object with lyric, isLineStart, an empty fullLineLyric
        // and, when it has a chord, chordId. Break entries yield nothing but make the next entry a
        // line start. For the entries A, "\n", B the result is [{lyric:A, isLineStart:true},
        // {lyric:B, isLineStart:true}].
        JsonArray musicSteps = new JsonArray();
        StringBuilder lineBuffer = new StringBuilder(); // 用于拼接每行的歌词
        // Starts true so the first emitted step is always a line start.
        boolean isLineStart = true; // 标记是否是每行的第一个字符

        for (int i = 0; i < charList.size(); i++) {
            ChordWorldInfo charData = charList.get(i);
            String text = charData.getText();
            ChordItem chordItem = charData.getChordItem();
            JsonObject musicStep = new JsonObject();

            // 如果是换行符
            if ("\n".equals(text)) {
                if (lineBuffer.length() > 0) {
                    lineBuffer.setLength(0); // 清空 buffer
                }
                // 标记下一个字符是新的一行开始
                isLineStart = true;
                continue;
            } else {
                // 处理普通字符
                musicStep.addProperty("lyric", text);
                musicStep.addProperty("isLineStart", isLineStart); // 仅标记每行第一个字符

                // 设置占位 fullLineLyric
                String fullLineLyric = ""; // 初始化为空字符串
                musicStep.addProperty("fullLineLyric", fullLineLyric);

                // 将当前字符添加到行缓冲区
                lineBuffer.append(text);

                // 标记下一个字符不是每行的第一个字符
                isLineStart = false;
            }

            // 处理和弦ID
            if (charData.getChordItem() != null) {
                musicStep.addProperty("chordId", chordItem.getChordId());
            }

            // 添加到JSON数组
            musicSteps.add(musicStep);
        }

        return musicSteps;
    }

    /**
     * 设置歌词
     */
    public void setLyricText(String text) {
        // Each UTF-16 char becomes one cell without a chord, and a newline becomes a break entry.
        // Because charAt walks UTF-16 units, a character outside the Basic Multilingual Plane
        // becomes two cells. A null text leaves the view empty.
        charList.clear();

        if (text != null) {
            int index = 0;
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);

                // 直接使用原始字符，不添加额外的编码前缀
                if (c == '\n') {
                    charList.add(new ChordWorldInfo("\n", index));
                } else {
                    String charStr = String.valueOf(c);
                    charList.add(new ChordWorldInfo(charStr, index));
                }

                // Incremented for break entries too, so each index equals the entry's list
                // position.
                index++;
            }
        }

        scrollOffset = 0;
        selectedIndex = -1;
        layoutDirty = true;

        // 触发重新测量和重绘
        requestLayout();
        invalidate();
    }

    /**
     * 设置选中索引
     */
    public void setSelectedIndex(int index) {
        // Any out-of-range index, including a negative one, clears the selection instead of being
        // rejected.
        if (index >= 0 && index < charList.size()) {
            selectedIndex = index;
            invalidate();
        } else {
            selectedIndex = -1;
            invalidate();
        }
    }

    /**
     * 获取当前选中索引
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 设置编辑模式
     */
    public void setEditMode(boolean editMode) {
        invalidate();
    }

    /**
     * 设置字符点击监听器
     */
    public void setOnCharClickListener(CharClickListener listener) {
        this.charClickListener = listener;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured width is always the spec size. The height is the spec size when the mode is
        // EXACTLY, and otherwise the larger of contentHeight and the spec size. For example, 3
        // rows of 150 px with a 38.4 px chord row give 450 + 38.4 + 5 = 493.4, so an AT_MOST spec
        // of 400 measures 493.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int modeH = MeasureSpec.getMode(heightMeasureSpec);

        // 如果没有字符，使用默认尺寸
        if (charList.isEmpty()) {
            setMeasuredDimension(w, h);
            return;
        }

        // 计算布局（只在需要时计算）
        if (layoutDirty || w != lastWidth) {
            // The 40 px margin is 20 px per side, matching the 20 px left offset of each cell in
            // onDraw. With a width of 1080, 56 px cells and 16 px spacing: (1040 - 16) / 72 =
            // 14.2, so there are 14 columns. Math.max keeps at least one column on very narrow or
            // zero widths.
            float availableWidth = w - 40; // 留出边距
            columnsPerRow = Math.max(1, (int) ((availableWidth - charSpacing) / (cellWidth + charSpacing)));
            // Each row holds the chord label row, the cell and the spacing to the next row.
            rowHeight = cellHeight + chordHeight + lineSpacing;
            lastWidth = w;
            layoutDirty = false;

            // 内容高度包含顶部和弦区域
            contentHeight = countRows(columnsPerRow) * rowHeight + chordHeight + 5;
        }

        // 根据模式决定高度
        int height = h;
        if (modeH != MeasureSpec.EXACTLY) {
            // 使用wrap_content或at_most模式，根据内容高度设置
            height = (int) Math.max(contentHeight, h);
        }

        setMeasuredDimension(w, height);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn, and no bounds are updated.
        if (charList.isEmpty()) {
            return;
        }

        // 使用缓存的布局参数，避免重复计算
        if (layoutDirty || getWidth() != lastWidth) {
            float availableWidth = getWidth() - 40; // 留出边距
            columnsPerRow = Math.max(1, (int) ((availableWidth - charSpacing) / (cellWidth + charSpacing)));
            rowHeight = cellHeight + chordHeight + lineSpacing;
            lastWidth = getWidth();
            layoutDirty = false;

            // 计算内容总高度，并缓存
            contentHeight = countRows(columnsPerRow) * rowHeight;
        }

        // 起始位置
        float startY = getResources().getDimension(R.dimen.chord_config_content_top_padding) // 顶部内边距
                + chordHeight
                + getResources().getDimension(R.dimen.chord_config_chord_lyric_vertical_gap) // 和弦与歌词的间距
                - scrollOffset;

        // Row 0's cell tops sit at startY: below the top padding, the chord row and the
        // chord-to-lyric gap, and shifted up by scrollOffset. currentColumn is 0 right after a
        // break and 1-based once a cell is placed, matching countRows so drawn rows agree with the
        // measured height.
        int currentColumn = 0;
        int currentRow = 0;

        // 调整起始Y位置，为和弦框留出空间
        float currentY = startY;

        for (int i = 0; i < charList.size(); i++) {
            ChordWorldInfo charData = charList.get(i);

            // 检查是否是换行符
            if (charData.getText() != null && charData.getText().equals("\n")) {
                // 移动到下一行
                currentRow++;
                // A break takes no cell and gets no bounds from this pass.
                currentColumn = 0;
                continue;
            }

            // 计算当前字符的位置
            currentColumn++;

            // 检查当前行是否已满
            if (currentColumn > columnsPerRow) {
                // 移动到下一行
                currentRow++;
                // The wrapped cell moves to column 1 of the next row. Column c's left edge is 20 +
                // (c - 1) * (cellWidth + charSpacing), for example 20 + 2 * 72 = 164 for column 3
                // with 56 px cells and 16 px spacing.
                currentColumn = 1;
            }

            // 计算当前字符的坐标
            float x = 20 + (currentColumn - 1) * (cellWidth + charSpacing);
            // 调整Y坐标，添加和弦空间
            float y = currentY + currentRow * rowHeight;

            // 绘制和弦框（如果有和弦）
            float chordY = y - chordHeight - getResources().getDimension(R.dimen.chord_config_chord_lyric_vertical_gap);

            // 创建字符矩形边界
            RectF cellRect = new RectF(x, y, x + cellWidth, y + cellHeight);

            // 保存字符边界，用于点击检测
            charData.setBounds(cellRect);

            // 判断当前字符是否被选中
            boolean isSelected = (i == selectedIndex);

            // ========== 绘制和弦框 - 支持多行文本 ==========
            if (charData.getChordItem() != null) {
                // A label is drawn only for a non-empty display name.
                String chordText = charData.getChordItem().getDisplayName();
                if (chordText != null && !chordText.isEmpty()) {
                    int bgColor = defaultChordBgColor;
                    // Color.parseColor throws on an unparsable string; that case keeps the default
                    // white background.
                    try {
                        String colorStr = charData.getChordItem().getColor();
                        if (colorStr != null && !colorStr.isEmpty()) {
                            bgColor = Color.parseColor(colorStr);
                        }
                    } catch (Exception e) {
                        // 使用默认颜色
                    }

                    // 按 "\n" 拆分文本
                    String[] lines = chordText.split("\\n");
                    // A label that is only "\n" splits into an empty array, because trailing empty
                    // strings are dropped, so the whole text is used as one line.
                    if (lines.length == 0) {
                        lines = new String[]{chordText};
                    }

                    // 计算文本宽度和高度
                    float textWidth = 0;
                    // The box is as wide as the widest line.
                    for (String line : lines) {
                        String safeLine = line == null ? "" : line;
                        textWidth = Math.max(textWidth, chordPaint.measureText(safeLine));
                    }
                    Paint.FontMetrics fm = chordFontMetrics;
                    float singleLineHeight = fm.descent - fm.ascent;
                    // Two lines with a 28 px line height and 5 px line spacing give 61 px; with 6
                    // px padding on each side the box is 73 px tall.
                    float textHeight = singleLineHeight * lines.length + chordLineSpacing * (lines.length - 1);

                    float boxWidth = textWidth + chordBoxPadding * 2;
                    float boxHeight = textHeight + chordBoxPadding * 2;

                    // 和弦框水平居中于字符框，顶部对齐 chordY
                    float chordBoxCenterX = cellRect.centerX();
                    float halfBoxWidth = boxWidth / 2;
                    float halfBoxHeight = boxHeight / 2;
                    // The box is centred horizontally on the cell and its top sits exactly at
                    // chordY, so it can be wider than the cell beneath it.
                    float chordBoxCenterY = chordY + halfBoxHeight;
                    float chordBoxLeft = chordBoxCenterX - halfBoxWidth;
                    float chordBoxTop = chordBoxCenterY - halfBoxHeight;
                    float chordBoxRight = halfBoxWidth + chordBoxCenterX;
                    float chordBoxBottom = chordBoxCenterY + halfBoxHeight;

                    RectF chordBoxRect = new RectF(chordBoxLeft, chordBoxTop,
                            chordBoxRight, chordBoxBottom);

                    fillPaint.setColor(bgColor);
                    canvas.drawRoundRect(chordBoxRect, chordCornerRadius, chordCornerRadius, fillPaint);

                    chordPaint.setColor(Color.WHITE);
                    // Since ascent is negative, subtracting it places the first baseline so that
                    // line's ascent touches the inner top padding.
                    float drawY = chordBoxTop + chordBoxPadding - chordFontMetrics.ascent;
                    for (String line : lines) {
                        String safeLine = line == null ? "" : line;
                        canvas.drawText(safeLine, chordBoxCenterX, drawY, chordPaint);
                        drawY += singleLineHeight + chordLineSpacing;
                    }
                }
            }

            // 使用预定义的和弦颜色(如果有和弦)
            int chordColor = this.chordColor;  // 默认白色

            // 选中的字符绘制高亮背景
            if (isSelected) {
                // The highlight is drawn before the outline and text, so it sits behind them.
                float expandY = highlightPadding;
                float expandX = highlightPadding;

                // 绘制阴影效果
                RectF highlightRect = new RectF(
                        cellRect.left - expandX,
                        cellRect.top - expandY + highlightOffset,
                        cellRect.right + expandX,
                        cellRect.bottom + expandY + highlightOffset
                );

                highlightPaint.setColor(highlightShadowColor);
                // Corner radii grow by the expansion so the larger rectangle keeps a matching
                // curve.
                canvas.drawRoundRect(highlightRect, cornerRadius + expandX, cornerRadius + expandY, highlightPaint);

                // 绘制高亮背景
                RectF fillHighlightRect = new RectF(
                        cellRect.left - expandX * 0.6f,
                        cellRect.top - expandY * 0.6f,
                        cellRect.right + expandX * 0.6f,
                        cellRect.bottom + expandY * 0.6f
                );

                highlightPaint.setColor(highlightColor);
                canvas.drawRoundRect(fillHighlightRect, cornerRadius + expandX, cornerRadius + expandY, highlightPaint);
            }

            // 绘制字符框
            Paint paint;
            if (charData.getChordItem() != null) {
                // A new Paint is made for each chord cell on every draw so that the shared paints
                // keep their colours.
                paint = new Paint(Paint.ANTI_ALIAS_FLAG); // 这里需要创建新对象，因为使用颜色不同
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);

                try {
                    String color = charData.getChordItem().getColor();
                    if (color != null && !color.isEmpty()) {
                        // The outline takes the chord colour, with white as the fallback for an
                        // empty or unparsable value.
                        paint.setColor(Color.parseColor(color));
                    } else {
                        // 默认为白色
                        paint.setColor(chordColor);
                    }
                } catch (Exception e) {
                    paint.setColor(chordColor);
                }
            } else {
                // 使用预定义的画笔
                paint = isSelected ? selectedPaint : outlinePaint;
            }

            // A chord cell's outline always uses its chord colour, so its selection shows only
            // through the highlight.
            canvas.drawRoundRect(cellRect, cornerRadius, cornerRadius, paint);

            // 绘制文本
            String text = charData.getText();
            if (text != null && !text.isEmpty()) {
                // 设置文本颜色为白色
                lyricPaint.setColor(lyricTextColor);

                // 特殊处理空格
                float textY = cellRect.centerY() - (lyricFontMetrics.top + lyricFontMetrics.bottom) / 2;
                // The baseline textY centres the font's top-to-bottom extent vertically in the
                // cell.
                if (text.equals(" ")) {
                    canvas.drawText(" ", cellRect.centerX(), textY, lyricPaint);
                } else {
                    canvas.drawText(text, cellRect.centerX(), textY, lyricPaint);
                }
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // DOWN is always consumed. MOVE scrolls once the finger has travelled more than 10 px from
        // the DOWN point. UP within 10 px of it is treated as a tap on a cell.
        float x = event.getX();
        float y = event.getY();

        int action = event.getAction();

        // 如果没有字符数据，交给父类处理
        if (charList.isEmpty()) {
            // With no entries, every event goes to View's default handling.
            return super.onTouchEvent(event);
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 记录触摸起始位置
                lastTouchY = y;
                downTouchY = y;
                isDragging = false;
                // Returning true here is what makes the view receive the following MOVE and UP
                // events.
                return true;

            case MotionEvent.ACTION_MOVE:
                // 计算移动距离
                float deltaY = lastTouchY - y;
                lastTouchY = y;

                // 判断是否为滚动操作（移动距离大于阈值）
                if (Math.abs(y - downTouchY) > 10) {
                    isDragging = true;
                }

                if (isDragging) {
                    // 应用滚动
                    scrollOffset += deltaY;

                    // 限制滚动范围
                    float maxScroll = Math.max(0, contentHeight - getHeight() + 40); // 留出一点底部空间
                    // maxScroll allows 40 px past the content end. For 2000 px of content in a
                    // 1500 px view it is 540, and content no taller than the view height minus 40
                    // gives 0.
                    if (scrollOffset < 0) {
                        scrollOffset = 0;
                    } else if (scrollOffset > maxScroll) {
                        scrollOffset = maxScroll;
                    }

                    invalidate();
                    return true;
                }
                // Moves under the threshold fall through to View's handling.
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 处理点击事件
                isDragging = false;

                // 如果不是拖动操作，则处理点击
                if (action == MotionEvent.ACTION_UP && Math.abs(y - downTouchY) <= 10) {
                    // The tap test uses net displacement from DOWN, so a drag that returns near
                    // its start also counts as a tap. Hit-testing uses the bounds stored by the
                    // last draw, in view coordinates at that draw's scroll offset, and takes the
                    // first matching entry.
                    boolean isClick = false;
                    for (int i = 0; i < charList.size(); i++) {
                        ChordWorldInfo charData = charList.get(i);
                        if (charData.getBounds() == null || !charData.getBounds().contains(x, y)) {
                            continue;
                        }
                        isClick = true;
                        // The selection changes even when no listener is set.
                        selectedIndex = i;

                        if (charClickListener != null) {
                            String text = charData.getText();
                            ConfigureChordsActivity activity = ((ChordLevelPicker) charClickListener).activity;
                            Log.d("sam log", "点击了字符: " + text + ", 索引: " + i);
                            // 和弦字符框的边框颜色跟随和弦颜色
                            ChordWorldStyle style = new ChordWorldStyle();
                            if (charData.getChordItem() != null && StringUtils.isNotEmpty(charData.getChordItem().getColor())) {
                                // The border colour passed on follows the chord colour, and is
                                // opaque white for a cell without one.
                                style.borderColor = Color.parseColor(charData.getChordItem().getColor());
                            } else {
                                style.borderColor = Color.parseColor("#FFFFFFFF");
                            }
                            // This passes the entry's own index field, not the loop position i.
                            activity.updateWorldInfo(charData.getIndex(), style, charData.getChordItem());
                            activity.selectedWorldInfo = charData;
                        }
                        invalidate();
                        break;
                    }

                    // When no cell was hit, the result comes from View's default handling.
                    return isClick || super.onTouchEvent(event);
                }

                // UP after a drag, and CANCEL, are consumed without selecting anything.
                return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 设置颜色
     *
     * @param colors 颜色列表
     */
    public void setColors(List<String> colors) {
        // The list is kept by reference, so later changes to it affect the colours picked
        // afterwards.
        this.colors = colors;
    }
}
