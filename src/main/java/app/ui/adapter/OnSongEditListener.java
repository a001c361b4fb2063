/*
 * Gets a song and its row index from the edit icon or the favorite animation.
 */
package app.ui.adapter;

import com.pritanex.app.bean.response.MusicResponse;

public interface OnSongEditListener {
    void onEdit(MusicResponse.Music music, int position);
}
