/*
 * Reports a tapped song row to the adapter's itemClickListener, read at click time, with the music
 * captured at bind. Kind 0 comes from edit-mode rows and other kinds from normal rows, and both
 * branches act the same. Nothing happens when no listener is set.
 */
package app.ui.adapter;

import android.view.View;

import com.pritanex.app.bean.response.MusicResponse;

public final class SongRowClickListener implements View.OnClickListener {
    public final int kind;
    public final SongAdapter adapter;
    public final MusicResponse.Music music;

    public SongRowClickListener(SongAdapter songAdapter, MusicResponse.Music music, int position, int kind) {
        this.kind = kind;
        this.adapter = songAdapter;
        this.music = music;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                OnSongItemClickListener onSongItemClickListener = this.adapter.itemClickListener;
                if (onSongItemClickListener != null) {
                    onSongItemClickListener.onItemClick(this.music);
                    return;
                }
                return;
            default:
                OnSongItemClickListener onSongItemClickListener2 = this.adapter.itemClickListener;
                if (onSongItemClickListener2 != null) {
                    onSongItemClickListener2.onItemClick(this.music);
                    return;
                }
                return;
        }
    }
}
