/*
 * Click handler for the chord configuration screen in which kind picks the button. Kind 0 closes
 * the screen, 1 packs the current song into JSON and opens the sing-along screen, 2 toggles the
 * chord list mode, 3 clears the values of the selected lyric character, and any other kind asks to
 * confirm a reset. Every value read or changed lives on the ConfigureChordsActivity passed in.
 */
package app.play.callback;

import android.content.Intent;
import android.view.View;

import com.pritanex.app.R;
import com.pritanex.app.bean.model.ChordWorldInfo;
import com.pritanex.app.bean.response.MusicResponse;
import com.pritanex.app.ui.activity.play.ConfigureChordsActivity;
import com.pritanex.app.ui.activity.play.SingAlongActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.util.StringUtils;
import app.util.ToastUtils;

public final class ChordActionClickListener implements View.OnClickListener {
    public final int kind;
    public final ConfigureChordsActivity activity;

    public ChordActionClickListener(ConfigureChordsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                this.activity.finish();
                return;
            case 1:
                try {
                    // Anything thrown while building the payload, here or below, is caught at the
                    // end, printed, and shown in a toast with its message, and the sing-along
                    // screen is not opened.
                    JsonArray steps = activity.lyricView.getMusicStepsJson();
                    JsonObject songJson = new JsonObject();
                    String str = activity.singName;
                    String title = str;
                    // A null title, singer or meter is sent as an empty string, so these keys
                    // always hold strings.
                    if (str == null) {
                        title = "";
                    }
                    songJson.addProperty("songTitle", title);
                    String str2 = activity.singer;
                    String singer = str2;
                    if (str2 == null) {
                        singer = "";
                    }
                    songJson.addProperty("singerName", singer);
                    // The tempo is always sent as 75, whatever the song.
                    songJson.addProperty("bpm", 75);
                    String str3 = activity.beatInfo;
                    String meter = str3;
                    if (str3 == null) {
                        meter = "";
                    }
                    songJson.addProperty("meter", meter);
                    songJson.addProperty("isOriginal", activity.checkEnabled);
                    songJson.add("steps", steps);
                    MusicResponse.Music music = activity.music;
                    // An empty sheet id is used when there is no music or when its id is blank, so
                    // the new Music gets either a non-blank id or an empty one.
                    String musicSheetId = (music == null || !StringUtils.isNotBlank(music.getMusicSheetId())) ? "" : activity.music.getMusicSheetId();
                    MusicResponse.Music music2 = new MusicResponse.Music(musicSheetId, activity.singName, true);
                    Intent intent = new Intent(activity.activeInstance, SingAlongActivity.class);
                    Gson gson = new Gson();
                    intent.putExtra("songJson", gson.toJson(songJson));
                    intent.putExtra("song", music2);
                    activity.startActivity(intent);
                    return;
                } catch (Exception e10) {
                    e10.printStackTrace();
                    ToastUtils.show("生成歌曲数据失败：" + e10.getMessage());
                    return;
                }
            case 2:
                // Mode 1 switches to 2 and shows R.string.chord_jiandan, and mode 2 switches back
                // to 1 with R.string.chord_gaoji. Any other mode value is left as it is, but the
                // list is still refreshed.
                if (activity.mode == 1) {
                    activity.tvModel.setText(activity.getResources().getString(R.string.chord_jiandan));
                    activity.mode = 2;
                } else if (activity.mode == 2) {
                    activity.tvModel.setText(activity.getResources().getString(R.string.chord_gaoji));
                    activity.mode = 1;
                }
                activity.refreshChordList();
                return;
            case 3:
                ChordWorldInfo chordWorldInfo = activity.selectedWorldInfo;
                // With no character selected the click does nothing; otherwise its index is passed
                // with null for both other values.
                if (chordWorldInfo != null) {
                    activity.updateWorldInfo(chordWorldInfo.getIndex(), null, null);
                    return;
                }
                return;
            default:
                // The runnable passed is ChordTaskRunnable kind 1, which restores the lyric text
                // and clears every character's style.
                app.util.DialogHelper.showConfirm(activity.activeInstance, activity.getResources().getString(R.string.tip_text), activity.getResources().getString(R.string.sure_reset), activity.getResources().getString(R.string.confirm), new ChordTaskRunnable(activity, 1));
                return;
        }
    }
}
