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
                ConfigureChordsActivity this$0 = activity;
                String selectedL1 = this$0.wheelLevel1.getSelectedItem();
                String selectedL2 = this$0.wheelLevel2.getSelectedItem();
                if ((selectedL2 == null || selectedL2.isEmpty()) && !this$0.level2Items.isEmpty()) {
                    selectedL2 = (String) this$0.level2Items.get(0);
                }
                List<String> l3 = this$0.chordData.getLevel3(selectedL1, selectedL2);
                this$0.level3Items = l3;
                if (l3 == null || l3.isEmpty()) {
                    this$0.level3Items = new ArrayList<>();
                }
                this$0.wheelLevel3.setItemsKeepSelection(this$0.level3Items);
                return;
            case 1:
                ConfigureChordsActivity this$02 = activity;
                String text = this$02.worlds;
                if (text != null && !text.isEmpty()) {
                    this$02.setLyricText(text);
                    ChordLyricConfigView lyricView = this$02.lyricView;
                    Iterator<ChordWorldInfo> it = lyricView.charList.iterator();
                    while (it.hasNext()) {
                        it.next().setStyle(null);
                    }
                    lyricView.invalidate();
                    return;
                }
                return;
            default:
                ConfigureChordsActivity this$03 = activity;
                String selectedL12 = this$03.wheelLevel1.getSelectedItem();
                if ((selectedL12 == null || selectedL12.isEmpty()) && !this$03.level1Items.isEmpty()) {
                    selectedL12 = (String) this$03.level1Items.get(0);
                }
                List<String> l2 = this$03.chordData.getLevel2(selectedL12);
                this$03.level2Items = l2;
                if (l2 == null || l2.isEmpty()) {
                    this$03.level2Items = new ArrayList<>();
                }
                this$03.wheelLevel2.setItemsKeepSelection(this$03.level2Items);
                this$03.wheelLevel2.post(new ChordTaskRunnable(this$03, 0));
                return;
        }
    }
}
