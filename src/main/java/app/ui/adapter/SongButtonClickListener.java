/*
 * Handles the three icon taps of a song row, chosen by kind. Delete asks for confirmation through
 * the host activity, edit calls editListener directly, and favorite plays a scale-up animation
 * whose end chain in SongAnimationRunnable calls editListener. The music and position are those
 * captured when the row was bound.
 */
package app.ui.adapter;

import android.view.View;

import com.pritanex.app.R;
import com.pritanex.app.bean.response.MusicResponse;
import com.pritanex.app.ui.activity.function.HotSongChartActivity;

import action.DeleteSongAction;
import app.ui.listeners.HotSongChartListener;

public final class SongButtonClickListener implements View.OnClickListener {
    // 0: delete, 1: edit, other: favorite with animation
    public final int kind;
    public final SongAdapter adapter;
    public final MusicResponse.Music music;
    public final int position;

    public SongButtonClickListener(SongAdapter songAdapter, MusicResponse.Music music, int position, int kind) {
        this.kind = kind;
        this.adapter = songAdapter;
        this.music = music;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        int position = this.position;
        MusicResponse.Music music = this.music;
        SongAdapter songAdapter = this.adapter;
        switch (kind) {
            case 0:
                HotSongChartListener deleteCallback = songAdapter.host;
                if (deleteCallback != null) {
                    HotSongChartActivity hotSongChartActivity = deleteCallback.activity;
                    // The dialog uses the activity's activeInstance, its tip and sure strings and
                    // a fixed confirmation message; DeleteSongAction receives the activity, song
                    // and position for the confirmed case.
                    app.util.DialogHelper.showConfirm(hotSongChartActivity.activeInstance, hotSongChartActivity.getResources().getString(R.string.tip_text), "确认删除歌曲?", hotSongChartActivity.getResources().getString(R.string.sure), new DeleteSongAction(hotSongChartActivity, music, position));
                    return;
                }
                return;
            case 1:
                OnSongEditListener onSongEditListener = songAdapter.editListener;
                if (onSongEditListener != null) {
                    onSongEditListener.onEdit(music, position);
                    return;
                }
                return;
            default:
                // Transient state keeps RecyclerView from recycling the icon mid-animation and
                // makes SongAdapter skip resetting its image and scale.
                view.setHasTransientState(true);
                view.animate().scaleX(1.2f).scaleY(1.2f).setDuration(150L).withEndAction(new SongAnimationRunnable(this.adapter, view, this.music, this.position, 0)).start();
                return;
        }
    }
}
