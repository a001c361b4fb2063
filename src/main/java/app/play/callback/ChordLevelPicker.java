/*
 * Selection listener for the chord wheels. Kind 1 only applies the chosen chord, kind 3 passes the
 * item to loadLevels, and any other kind refills the third wheel from the first wheel's choice and
 * the chosen item. Each kind ends with applySelectedChord, and every kind does nothing while
 * activity.updatingPickers is set.
 */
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
                // The flag is shared by every picker, so a selection reported while one of them is
                // refilling wheels is ignored and the chord is applied once, after the refill.
                if (!activity.updatingPickers) {
                    activity.applySelectedChord();
                    return;
                }
                return;
            case 3:
                if (!activity.updatingPickers) {
                    activity.updatingPickers = true;
                    try {
                        activity.loadLevels(item);
                    } finally {
                        // The flag is cleared in finally so that it is reset even if loading
                        // throws; otherwise every later selection would be ignored.
                        activity.updatingPickers = false;
                    }
                    activity.applySelectedChord();
                    return;
                }
                return;
            default:
                if (!activity.updatingPickers) {
                    activity.updatingPickers = true;
                    try {
                        String selectedL1 = activity.wheelLevel1.getSelectedItem();
                        String selectedL2 = item;
                        List<String> l3 = activity.chordData.getLevel3(selectedL1, selectedL2);
                        activity.level3Items = l3;
                        // A null or empty third level becomes an empty list, so the wheel is
                        // cleared rather than given null.
                        if (l3 == null || l3.isEmpty()) {
                            activity.level3Items = new ArrayList<>();
                        }
                        activity.wheelLevel3.setItemsKeepSelection(activity.level3Items);
                    } finally {
                        activity.updatingPickers = false;
                    }
                    activity.applySelectedChord();
                    return;
                }
                return;
        }
    }
}
