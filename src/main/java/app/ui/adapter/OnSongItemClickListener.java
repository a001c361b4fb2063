/*
 * Receives the song whose row was tapped in SongAdapter.
 */
package app.ui.adapter;

import com.pritanex.app.bean.response.MusicResponse;

public interface OnSongItemClickListener {
    void onItemClick(MusicResponse.Music music);
}
