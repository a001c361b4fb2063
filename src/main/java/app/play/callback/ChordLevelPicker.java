package app.play.callback;

import app.ui.lyric.CharClickListener;
import app.ui.lyric.OnTextSelectedListener;

import com.pritanex.app.ui.activity.play.ConfigureChordsActivity;

import java.util.ArrayList;
import java.util.List;

public final class ChordLevelPicker implements CharClickListener, OnTextSelectedListener {
    public final int kind;
    public final ConfigureChordsActivity activity;

    public ChordLevelPicker(ConfigureChordsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // app.ui.lyric.CharClickListener
    public final void onSelected(String item) {
        switch (kind) {
            case 1:
                ConfigureChordsActivity this$0 = activity;
                if (!this$0.updatingPickers) {
                    this$0.applySelectedChord();
                    return;
                }
                return;
            case 3:
                ConfigureChordsActivity this$02 = activity;
                if (!this$02.updatingPickers) {
                    this$02.updatingPickers = true;
                    try {
                        this$02.loadLevels(item);
                    } finally {
                        this$02.updatingPickers = false;
                    }
                    this$02.applySelectedChord();
                    return;
                }
                return;
            default:
                ConfigureChordsActivity this$03 = activity;
                if (!this$03.updatingPickers) {
                    this$03.updatingPickers = true;
                    try {
                        String selectedL1 = this$03.wheelLevel1.getSelectedItem();
                        String selectedL2 = item;
                        List<String> l3 = this$03.chordData.getLevel3(selectedL1, selectedL2);
                        this$03.level3Items = l3;
                        if (l3 == null || l3.isEmpty()) {
                            this$03.level3Items = new ArrayList<>();
                        }
                        this$03.wheelLevel3.setItemsKeepSelection(this$03.level3Items);
                    } finally {
                        this$03.updatingPickers = false;
                    }
                    this$03.applySelectedChord();
                    return;
                }
                return;
        }
    }
}
