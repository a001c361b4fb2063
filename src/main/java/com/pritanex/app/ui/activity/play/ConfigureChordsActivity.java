/*
 * Builds the chord configuration screen. It reads the chord library text through ChordLibrary into
 * a ChordConfigReader, then fills three cascading wheel pickers, a lyric view and a six-column
 * chord grid. onCreate derives the C, D, E and F preset lists once from the library, taking one
 * pass per configured color. refreshChordList then copies either the C presets (mode 1) or the D,
 * E and F presets (mode 2) into displayItems, which the adapter holds by reference. loadLevels,
 * applySelectedChord and updateWorldInfo are not called within this file; they rely on the shared
 * displayItems, selectedIndex and wheel selections. An event with code 1015 closes the screen.
 */
package com.pritanex.app.ui.activity.play;

import config.ChordConfigReader;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.main.BaseActivity;
import app.play.callback.ChordActionClickListener;
import app.play.callback.ChordLevelPicker;
import app.play.callback.ChordTaskRunnable;
import app.play.callback.PerformMusicCallback;
import app.ui.adapter.ChordAdapter;

import com.pritanex.app.R;
import com.pritanex.app.bean.model.ChordConfig;
import com.pritanex.app.bean.model.ChordItem;
import com.pritanex.app.bean.model.ChordWorldInfo;
import com.pritanex.app.bean.model.ChordWorldStyle;
import com.pritanex.app.bean.model.SongData;
import com.pritanex.app.bean.response.MusicResponse;
import com.pritanex.app.http.RetrofitClient;
import com.pritanex.app.ui.widget.ChordLyricConfigView;
import com.pritanex.app.ui.widget.WheelPickerView;

import app.util.ChordLibrary;
import app.util.ToastUtils;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import event.EventMessage;

import org.greenrobot.eventbus.Subscribe;

/**
 * 配置和弦
 */
public class ConfigureChordsActivity extends BaseActivity {

    public static final int DEFAULT_MODE = 0;

    public ChordLyricConfigView lyricView;
    public LinearLayout layoutPerform;

    public WheelPickerView wheelLevel1;
    public WheelPickerView wheelLevel2;
    public WheelPickerView wheelLevel3;

    public TextView tvModel;
    public LinearLayout layoutModel;
    public LinearLayout layoutBack;
    public Button btnClear;
    public Button btnReset;

    /**
     * These start as immutable empty lists; onCreate and loadLevels replace them, using a fresh
     * ArrayList whenever the reader returns null.
     */
    public List<String> level1Items = Collections.emptyList();
    public List<String> level2Items = Collections.emptyList();
    public List<String> level3Items = Collections.emptyList();

    public ChordConfigReader chordData;
    public int mode;
    public ChordAdapter chordAdapter;
    /**
     * This is the same list object given to the adapter in onCreate, so it is cleared and refilled
     * in place and never reassigned.
     */
    public final ArrayList<ChordItem> displayItems = new ArrayList<>();
    /**
     * True only while loadLevels rewrites wheels 2 and 3; the finally block resets it even if the
     * reader throws.
     */
    public boolean updatingPickers = false;
    public boolean checkEnabled;

    public ChordWorldInfo selectedWorldInfo;


    public RecyclerView chordRecycler;

    public String singer;

    public String singName;
    public String worlds;

    public MusicResponse.Music music;
    public SongData songData;
    public String beatInfo;
    public final int gridColumns = 6;

    /**
     * Each entry is a new ChordItem copied from a library chord and given a color; all four lists
     * are filled once in onCreate.
     */
    public ArrayList<ChordItem> presetChordsC = new ArrayList<>();
    public ArrayList<ChordItem> presetChordsD = new ArrayList<>();
    public ArrayList<ChordItem> presetChordsE = new ArrayList<>();
    public ArrayList<ChordItem> presetChordsF = new ArrayList<>();
    // 颜色列表

    public List chordColors = new ArrayList();
    /**
     * Index into displayItems of the grid slot that applySelectedChord writes to; refreshChordList
     * sets it to -1, and applySelectedChord returns early for any out-of-range value.
     */
    public int selectedIndex;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configure_chords);
        // Missing string extras stay null, and "check" defaults to true; setLyricText tolerates a
        // null lyric through isNotBlank.
        if (getIntent() != null) {
            singName = getIntent().getStringExtra("singName");
            singer = getIntent().getStringExtra("singer");
            worlds = getIntent().getStringExtra("worlds");
            beatInfo = getIntent().getStringExtra("BeatInfo");
            checkEnabled = getIntent().getBooleanExtra("check", true);
            music = (MusicResponse.Music) getIntent().getSerializableExtra("Music");


        }
        // 数据
        String json;
        try {
            json = ChordLibrary.readLibraryText(this);
            // A read or parse failure is caught and shown as a toast, which leaves chordData null.
            chordData = new ChordConfigReader(json, 10);
            if (chordData.getLevel1() != null) {
                // Colors come from the config only when the level-1 list is non-null; otherwise
                // the empty default list stays.
                chordColors = ((ChordConfig) chordData.config).color;
            }
        } catch (Exception e) {
            ToastUtils.show("读取 b123.json 失败：" + e.getMessage());
        }

        // 视图
        layoutBack = findViewById(R.id.layout_back);
        layoutPerform = findViewById(R.id.layout_perfomr);
        tvModel = findViewById(R.id.tv_model);
        layoutModel = findViewById(R.id.layout_model);
        btnClear = findViewById(R.id.btn_clear);
        btnReset = findViewById(R.id.btn_reset);
        lyricView = findViewById(R.id.editableLyricView);
        chordRecycler = findViewById(R.id.chord_recycle);
        ChordAdapter adapter = new ChordAdapter();
        // -1 means no cell is highlighted at first.
        adapter.selectedPosition = -1;
        adapter.chords = displayItems;
        // mode is still 0 here because it is set to 1 later; refreshChordList then sees layoutMode
        // 0 differ from 1 and updates it.
        adapter.layoutMode = mode;
        chordAdapter = adapter;
        adapter.chordSelectListener = new ChordLevelPicker(this, 2);


        int columnCount = gridColumns;

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, columnCount);
        chordRecycler.setLayoutManager(gridLayoutManager);
        chordRecycler.setAdapter(chordAdapter);

        // 滚轮
        wheelLevel1 = findViewById(R.id.w1);
        wheelLevel2 = findViewById(R.id.w2);
        wheelLevel3 = findViewById(R.id.w3);
        // ARGB white with alpha 0x33, which is 51 of 255, or about 20% opacity.
        int alphaColor = 0x33FFFFFF;
        wheelLevel1.setCenterBackgroundColor(alphaColor);
        wheelLevel2.setCenterBackgroundColor(alphaColor);
        wheelLevel3.setCenterBackgroundColor(alphaColor);

        // 字符视图
        if (lyricView != null && chordColors != null && chordColors.size() > 0) {
            lyricView.setColors(chordColors);
        }
        // 滚轮数据
        level1Items = chordData.getLevel1();
        // A null or empty level-1 list becomes a fresh list, so the wheel always gets a non-null
        // list.
        if (level1Items == null || level1Items.isEmpty()) {
            level1Items = new ArrayList<>();
        }
        wheelLevel1.setItemsAndResetToFirst(level1Items);

        // post queues the runnable on the wheel's message queue, so it runs after onCreate has
        // returned.
        wheelLevel1.post(new ChordTaskRunnable(this, 2));
        // 事件
        wheelLevel1.setOnItemSelectedListener(new ChordLevelPicker(this, 3));
        wheelLevel2.setOnItemSelectedListener(new ChordLevelPicker(this, 4));
        wheelLevel3.setOnItemSelectedListener(new ChordLevelPicker(this, 1));

        // 初始
        mode = 1;

        tvModel.setText(getResources().getString(R.string.chord_gaoji));

        if (presetChordsC == null) presetChordsC = new ArrayList<>();
        if (presetChordsD == null) presetChordsD = new ArrayList<>();
        if (presetChordsE == null) presetChordsE = new ArrayList<>();
        if (presetChordsF == null) presetChordsF = new ArrayList<>();

        // 遍历 chordLibrary，按照 chordColor 的数量，为 D/E/F 各添加一个预设和弦
        // 遍历一级和弦配置，为每个颜色挑选预设和弦
        Map<String, Map<String, Map<String, ChordItem>>> chordLibrary = ((ChordConfig) chordData.config).chordLibrary;
        // A level-1 entry at position i contributes to the C list only if one of its level-3
        // chords has display name chordC[i]; at position 6 or later it never adds a C preset.
        String[] chordC = {"C", "Dm", "Em", "F", "G", "Am"};
        int index = 0;
        for (Map.Entry<String, Map<String, Map<String, ChordItem>>> level1Entry : chordLibrary.entrySet()) {
            if (index >= chordColors.size()) {
                break;
            }
            // The flags reset for each level-1 entry, so each entry yields at most one D, one E,
            // one F and one C preset.
            boolean needFindD = true;
            boolean needFindE = true;
            boolean needFindF = true;
            boolean checkFind = true;

            for (Map.Entry<String, Map<String, ChordItem>> level2Entry : level1Entry.getValue().entrySet()) {
                // Only the first level-3 chord of each level-2 group is used for D/E/F. With
                // groups G1, G2 and G3, G1's first chord goes to D, G2's to E and G3's to F, and
                // then the loop stops, which also ends the C search for this entry.
                if (!needFindD && !needFindE && !needFindF) break;

                // 直接从level2Entry中获取Level3数据，不需要重新构建路径
                Map<String, ChordItem> level3Entries = level2Entry.getValue();

                Iterator<Map.Entry<String, ChordItem>> iterator = level3Entries.entrySet().iterator();
                // An empty level-3 group adds nothing and does not use up a D, E or F slot.
                if (iterator.hasNext()) {
                    Map.Entry<String, ChordItem> level3Entry = iterator.next();
                    if (needFindD) {

                        ChordItem template = level3Entry.getValue();
                        // A new ChordItem is filled through copyFrom, so setColor changes the new
                        // object and not the library entry.
                        ChordItem cloned = new ChordItem();
                        cloned.copyFrom(template);
                        cloned.setColor((String) chordColors.get(index));
                        presetChordsD.add(cloned);
                        needFindD = false;
                    } else if (needFindE) {
                        ChordItem template = level3Entry.getValue();
                        ChordItem cloned = new ChordItem();
                        cloned.copyFrom(template);
                        cloned.setColor((String) chordColors.get(index));
                        presetChordsE.add(cloned);
                        needFindE = false;
                    } else if (needFindF) {
                        ChordItem template = level3Entry.getValue();
                        ChordItem cloned = new ChordItem();
                        cloned.copyFrom(template);
                        cloned.setColor((String) chordColors.get(index));
                        presetChordsF.add(cloned);
                        needFindF = false;
                    }
                }
                // Scans every chord in this level-2 group and stops at the first display-name
                // match; after a match, later groups skip the C search.
                if (checkFind) {
                    for (Map.Entry<String, ChordItem> level3Entry : level2Entry.getValue().entrySet()) {
                        if (!checkFind) break;

                        if (index < chordC.length && chordC[index].equals(level3Entry.getValue().getDisplayName())) {
                            ChordItem template = level3Entry.getValue();
                            ChordItem cloned = new ChordItem();
                            cloned.copyFrom(template);
                            cloned.setColor((String) chordColors.get(index));
                            presetChordsC.add(cloned);
                            checkFind = false;
                            break;
                        }
                    }
                }

            }
            // Advances once per level-1 entry, keeping color i paired with the i-th entry.
            index++;
        }
        // mode is 1 at this point, so the grid starts with the C presets.
        refreshChordList();

        // 配置视图
        if (lyricView != null) {
            setLyricText(worlds);
            lyricView.setOnCharClickListener(new ChordLevelPicker(this, 0));
        }
        // 事件
        layoutBack.setOnClickListener(new ChordActionClickListener(this, 0));
        layoutPerform.setOnClickListener(new ChordActionClickListener(this, 1));
        layoutModel.setOnClickListener(new ChordActionClickListener(this, 2));
        if (btnClear != null)
            btnClear.setOnClickListener(new ChordActionClickListener(this, 3));
        if (btnReset != null)
            btnReset.setOnClickListener(new ChordActionClickListener(this, 4));


        // The detail request is sent only when a Music extra was passed; PerformMusicCallback
        // receives the result.
        if (music != null) {
            RetrofitClient.getInstance()
                    .getApiService()
                    .getMusicDetailById(music.getMusicSheetId())
                    .enqueue(new PerformMusicCallback(this));
        }

    }


    /**
     * Splits on newlines, keeps the first line unchanged, collapses each whitespace run in later
     * lines to one space, and ends every line with a newline. Example: "T\nA  b\t c\n\nD" gives
     * "T\nA b c\n\nD\n". Trailing empty lines are dropped by String.split, and a trailing \r
     * becomes a space.
     */
    public final void setLyricText(String worlds) {
        if (StringUtils.isNotBlank(worlds)) {
            String[] lyricArray = worlds.split("\n");
            if (lyricArray == null || lyricArray.length <= 0) {
                return;
            }
            StringBuilder lyric = new StringBuilder();
            lyric.append(lyricArray[0]).append("\n");
            for (int paragraphIndex = 1; paragraphIndex <= lyricArray.length - 1; paragraphIndex++) {
                String paragraph = lyricArray[paragraphIndex];
                if (null != paragraph && !paragraph.isEmpty()) {
                    // 将连续空白压缩为一个空格
                    String p = paragraph.replaceAll("\\s+", " ");
                    lyric.append(p).append("\n");
                } else {
                    lyric.append(paragraph).append("\n");
                }
            }

            if (lyricView != null) lyricView.setLyricText(lyric.toString());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage event) {
        // The base class handles the event first; only code 1015 is acted on here.
        super.onMessageEvent(event);
        switch (event.code) {
            case 1015:
                finish();
                break;
        }

    }


    /**
     * A null list is ignored; the select flag is cleared on every item.
     */
    public static void deselectAll(ArrayList<ChordItem> list) {
        if (list == null) return;
        for (ChordItem item : list) {
            item.setSelect(false);
        }
    }

    /**
     * Fills wheel 2 for the given level-1 name, then fills wheel 3 from wheel 2's selection as
     * kept by setItemsKeepSelection, using an empty key when wheel 2 has no selection.
     */
    public final void loadLevels(String level1Name) {
        updatingPickers = true;
        try {
            List l2 = chordData.getLevel2(level1Name);
            level2Items = (l2 != null) ? l2 : new ArrayList<>();
            wheelLevel2.setItemsKeepSelection(level2Items);

            String key2 = wheelLevel2.getSelectedItem();
            if (key2 == null) key2 = "";
            List l3 = chordData.getLevel3(level1Name, key2);
            level3Items = (l3 != null) ? l3 : new ArrayList<>();
            wheelLevel3.setItemsKeepSelection(level3Items);
        } finally {
            updatingPickers = false;
        }
    }

    /**
     * Clears the lyric selection before any early return, then looks up the chord at the three
     * wheel selections as level1, level2 and level3 keys.
     */
    public final void applySelectedChord() {

        selectedWorldInfo = null;
        if (lyricView != null) lyricView.setSelectedIndex(-1);
        String level1Name = wheelLevel1.getSelectedItem();
        String level2Name = wheelLevel2.getSelectedItem();
        String level3Name = wheelLevel3.getSelectedItem();
        ChordItem item = ((ChordConfig) chordData.config).chordLibrary.get(level1Name).get(level2Name).get(level3Name);
        if (item == null || displayItems == null || selectedIndex >= displayItems.size() || selectedIndex < 0)
            return;
        // displayItems holds the preset objects themselves, so changing this slot also changes the
        // matching preset, and the change survives mode switches.
        ChordItem currentSelected = displayItems.get(selectedIndex);
        // 仅复制必要字段，避免引用同一对象
        if (item.getNotes() != null) {
            // Notes and each action group are copied into new lists, so later edits to the slot do
            // not reach the library chord.
            currentSelected.setNotes(new ArrayList<>(item.getNotes()));
        } else {
            currentSelected.setNotes(null);
        }
        if (item.getActions() != null) {
            List<List<Integer>> actions = new ArrayList<>();
            for (List<Integer> group : item.getActions()) {
                actions.add(new ArrayList<>(group));
            }
            currentSelected.setActions(actions);
        } else {
            currentSelected.setActions(null);
        }
        currentSelected.setDisplayName(item.getDisplayName());
        currentSelected.setChordId(item.getChordId());
        displayItems.set(selectedIndex, currentSelected);
        if (chordAdapter != null) {
            chordAdapter.notifyItemChanged(selectedIndex);
        }


    }

    /**
     * An index outside charList is ignored; a null chord clears the character's chord, and
     * invalidate redraws the view.
     */
    public final void updateWorldInfo(int charIndex, ChordWorldStyle wordStyle, ChordItem chord) {
        if (lyricView != null) {

            ArrayList list = lyricView.charList;
            if (charIndex >= 0 && charIndex < list.size()) {
                ChordWorldInfo worldInfo = (ChordWorldInfo) list.get(charIndex);
                worldInfo.setStyle(wordStyle);
                // 缓存揭示的和弦；置空以支持清除
                if (chord != null) {
                    worldInfo.setChordItem(chord);
                } else {
                    worldInfo.setChordItem(null);
                }
                lyricView.invalidate();
            }
        }
    }

    /**
     * Rebuilds the grid from the presets and clears every select flag, because displayItems shares
     * item objects with them. Mode 2 lists D, then E, then F: with three colors and all slots
     * found that is 9 cells, or two rows of six. Any other mode leaves the grid empty.
     */
    public final void refreshChordList() {
        displayItems.clear();
        selectedIndex = -1;
        deselectAll(presetChordsC);
        deselectAll(presetChordsD);
        deselectAll(presetChordsE);
        deselectAll(presetChordsF);
        if (mode == 1) {
            displayItems.addAll(presetChordsC);

        } else if (mode == 2) {
            displayItems.addAll(presetChordsD);
            displayItems.addAll(presetChordsE);
            displayItems.addAll(presetChordsF);

        }
        if (chordAdapter.layoutMode != mode) {
            chordAdapter.layoutMode = mode;
            chordAdapter.notifyDataSetChanged();
        }
        if (chordAdapter != null) {
            chordAdapter.notifyDataSetChanged();
        }
    }

}
