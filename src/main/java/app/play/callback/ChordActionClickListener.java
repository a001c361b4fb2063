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

import app.util2.StringUtils;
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
                int i10 = ConfigureChordsActivity.DEFAULT_MODE;
                this.activity.finish();
                return;
            case 1:
                ConfigureChordsActivity this$0 = this.activity;
                int i11 = ConfigureChordsActivity.DEFAULT_MODE;
                try {
                    JsonArray steps = this$0.lyricView.getMusicStepsJson();
                    JsonObject songJson = new JsonObject();
                    String str = this$0.singName;
                    String title = str;
                    if (str == null) {
                        title = "";
                    }
                    songJson.addProperty("songTitle", title);
                    String str2 = this$0.singer;
                    String singer = str2;
                    if (str2 == null) {
                        singer = "";
                    }
                    songJson.addProperty("singerName", singer);
                    songJson.addProperty("bpm", 75);
                    String str3 = this$0.beatInfo;
                    String meter = str3;
                    if (str3 == null) {
                        meter = "";
                    }
                    songJson.addProperty("meter", meter);
                    songJson.addProperty("isOriginal", this$0.checkEnabled);
                    songJson.add("steps", steps);
                    MusicResponse.Music music = this$0.music;
                    String musicSheetId = (music == null || !StringUtils.isNotBlank(music.getMusicSheetId())) ? "" : this$0.music.getMusicSheetId();
                    MusicResponse.Music music2 = new MusicResponse.Music(musicSheetId, this$0.singName, true);
                    Intent intent = new Intent(this$0.activeInstance, SingAlongActivity.class);
                    Gson gson = new Gson();
                    intent.putExtra("songJson", gson.toJson(songJson));
                    intent.putExtra("song", music2);
                    this$0.startActivity(intent);
                    return;
                } catch (Exception e10) {
                    e10.printStackTrace();
                    ToastUtils.show("生成歌曲数据失败：" + e10.getMessage());
                    return;
                }
            case 2:
                ConfigureChordsActivity this$02 = this.activity;
                if (this$02.mode == 1) {
                    this$02.tvModel.setText(this$02.getResources().getString(R.string.chord_jiandan));
                    this$02.mode = 2;
                } else if (this$02.mode == 2) {
                    this$02.tvModel.setText(this$02.getResources().getString(R.string.chord_gaoji));
                    this$02.mode = 1;
                }
                this$02.refreshChordList();
                return;
            case 3:
                ConfigureChordsActivity this$03 = this.activity;
                ChordWorldInfo chordWorldInfo = this$03.selectedWorldInfo;
                if (chordWorldInfo != null) {
                    this$03.updateWorldInfo(chordWorldInfo.getIndex(), null, null);
                    return;
                }
                return;
            default:
                ConfigureChordsActivity this$04 = this.activity;
                int i12 = ConfigureChordsActivity.DEFAULT_MODE;
                app.util.DialogHelper.showConfirm(this$04.activeInstance, this$04.getResources().getString(R.string.tip_text), this$04.getResources().getString(R.string.sure_reset), this$04.getResources().getString(R.string.confirm), new ChordTaskRunnable(this$04, 1));
                return;
        }
    }
}
