/*
 * Finishes the favorite tap started by SongButtonClickListener, which scales the icon to 1.2 over
 * 150 ms and then runs kind 0. Kind 0 scales back to 1.0 over another 150 ms and chains kind 1.
 * Kind 1 clears the view's transient state so SongAdapter may rebind the icon normally, then
 * passes the music and position to editListener if one is set.
 */
package app.ui.adapter;

import android.view.View;

import com.pritanex.app.bean.response.MusicResponse;

public final class SongAnimationRunnable implements Runnable {
    // 0: scale back down, other: finish and notify the listener
    public final int kind;
    public final SongAdapter adapter;
    public final View view;
    public final MusicResponse.Music music;
    public final int position;

    public SongAnimationRunnable(SongAdapter songAdapter, View view, MusicResponse.Music music, int position, int kind) {
        this.kind = kind;
        this.adapter = songAdapter;
        this.view = view;
        this.music = music;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                View view = this.view;
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).withEndAction(new SongAnimationRunnable(this.adapter, view, this.music, this.position, 1)).start();
                return;
            default:
                SongAdapter songAdapter = this.adapter;
                View view2 = this.view;
                // Cleared before the callback, so a rebind caused by the listener updates the
                // icon.
                view2.setHasTransientState(false);
                OnSongEditListener onSongEditListener = songAdapter.editListener;
                if (onSongEditListener != null) {
                    MusicResponse.Music music = this.music;
                    onSongEditListener.onEdit(music, this.position);
                    return;
                }
                return;
        }
    }
}
