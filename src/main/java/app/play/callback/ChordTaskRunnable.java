/*
 * Runnables that refresh the chord wheels or reset the lyric view. Any kind other than 0 and 1
 * fills the second wheel from the first wheel's choice and then posts kind 0, which fills the
 * third wheel from the first two, so the levels update top to bottom. Kind 1 restores the lyric
 * text and clears every character's style.
 */
package app.play.callback;

import com.pritanex.app.bean.model.ChordWorldInfo;
import com.pritanex.app.ui.activity.play.ConfigureChordsActivity;
import com.pritanex.app.ui.widget.ChordLyricConfigView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ChordTaskRunnable implements Runnable {
    public final int kind;
    public final ConfigureChordsActivity activity;

    public ChordTaskRunnable(ConfigureChordsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                String selectedL1 = activity.wheelLevel1.getSelectedItem();
                String selectedL2 = activity.wheelLevel2.getSelectedItem();
                // When nothing is chosen on the second wheel, its first item is used; if that list
                // is also empty, the null or empty choice is passed on as it is.
                if ((selectedL2 == null || selectedL2.isEmpty()) && !activity.level2Items.isEmpty()) {
                    selectedL2 = (String) activity.level2Items.get(0);
                }
                List<String> l3 = activity.chordData.getLevel3(selectedL1, selectedL2);
                activity.level3Items = l3;
                if (l3 == null || l3.isEmpty()) {
                    activity.level3Items = new ArrayList<>();
                }
                activity.wheelLevel3.setItemsKeepSelection(activity.level3Items);
                return;
            case 1:
                String text = activity.worlds;
                // A null or empty saved text leaves the lyric view untouched.
                if (text != null && !text.isEmpty()) {
                    activity.setLyricText(text);
                    ChordLyricConfigView lyricView = activity.lyricView;
                    Iterator<ChordWorldInfo> it = lyricView.charList.iterator();
                    while (it.hasNext()) {
                        it.next().setStyle(null);
                    }
                    lyricView.invalidate();
                    return;
                }
                return;
            default:
                String selectedL12 = activity.wheelLevel1.getSelectedItem();
                if ((selectedL12 == null || selectedL12.isEmpty()) && !activity.level1Items.isEmpty()) {
                    selectedL12 = (String) activity.level1Items.get(0);
                }
                List<String> l2 = activity.chordData.getLevel2(selectedL12);
                activity.level2Items = l2;
                if (l2 == null || l2.isEmpty()) {
                    activity.level2Items = new ArrayList<>();
                }
                activity.wheelLevel2.setItemsKeepSelection(activity.level2Items);
                // Posting on wheelLevel2 runs kind 0 from its message queue after this call
                // returns, so the third level is built once the second wheel holds its new items.
                activity.wheelLevel2.post(new ChordTaskRunnable(activity, 0));
                return;
        }
    }
}
