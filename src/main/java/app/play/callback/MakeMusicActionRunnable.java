/*
 * Packs two unrelated deferred jobs behind one Runnable, chosen by the action code, with the three
 * Object fields reused as typed arguments. Action 0, queued from the make-music confirmation
 * dialog, opens ConfigureChordsActivity with the song name, singer, lyrics, beat and agreement
 * state. Any other action releases a TextureViewImpl's preview and surface, then clears the
 * listener and session fields that still point at the objects passed in.
 */
package app.play.callback;

import android.content.Intent;
import android.view.Surface;

import app.util.StringUtils;

import camera.TextureViewSession;

import com.pritanex.app.bean.model.BeatInfo;
import com.pritanex.app.bean.response.MusicResponse;
import com.pritanex.app.ui.activity.play.ConfigureChordsActivity;
import com.pritanex.app.ui.activity.play.MakeMusicActivity;

import preview.TextureViewImpl;
import recorder.PreviewSession;
import surface.SurfaceListener;

public final class MakeMusicActionRunnable implements Runnable {

    public final int action;
    public final Object owner;
    public final Object singName;
    public final Object singer;
    public final Object worlds;

    /**
     * The types of singName, singer and worlds depend on action: three strings for 0, otherwise a
     * Surface, a SurfaceListener and a TextureViewSession. A wrong pairing fails with
     * ClassCastException in run.
     */
    public MakeMusicActionRunnable(Object owner, Object singName, Object singer, Object worlds, int action) {
        this.action = action;
        this.owner = owner;
        this.singName = singName;
        this.singer = singer;
        this.worlds = worlds;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                MakeMusicActivity makeMusicActivity = (MakeMusicActivity) this.owner;
                String singName = (String) this.singName;
                String singer = (String) this.singer;
                String worlds = (String) this.worlds;
                // When no beat has been picked yet, a default BeatInfo built from 4, 2, "2/4" and
                // true is stored on the activity, so getBeat below has a value.
                if (makeMusicActivity.beatInfo == null) {
                    makeMusicActivity.beatInfo = new BeatInfo(4, 2, "2/4", true);
                }
                Intent intent = new Intent(makeMusicActivity.activeInstance, ConfigureChordsActivity.class);
                intent.putExtra("singName", singName);
                intent.putExtra("singer", singer);
                intent.putExtra("worlds", worlds);
                intent.putExtra("BeatInfo", makeMusicActivity.beatInfo.getBeat());
                intent.putExtra("check", makeMusicActivity.agreeCheckBox.isChecked());
                MusicResponse.Music music = makeMusicActivity.music;
                // The Music extra is added only when a music is set and its sheet id is not blank.
                if (music != null && StringUtils.isNotBlank(music.getMusicSheetId())) {
                    intent.putExtra("Music", makeMusicActivity.music);
                }
                makeMusicActivity.startActivity(intent);
                return;
            default:
                TextureViewImpl textureViewImpl = (TextureViewImpl) this.owner;
                Surface surface = (Surface) this.singName;
                SurfaceListener surfaceListener = (SurfaceListener) this.singer;
                TextureViewSession textureViewSession = (TextureViewSession) this.worlds;
                androidx.camera.core.Logger.d("TextureViewImpl", "Safe to release surface.");
                PreviewSession previewSession = textureViewImpl.preview;
                if (previewSession != null) {
                    previewSession.release();
                    textureViewImpl.preview = null;
                }
                surface.release();
                // Each field is cleared only if it still holds the object captured here, so a
                // newer listener or session set in the meantime is kept.
                if (textureViewImpl.surfaceListener == surfaceListener) {
                    textureViewImpl.surfaceListener = null;
                }
                if (textureViewImpl.textureSession == textureViewSession) {
                    textureViewImpl.textureSession = null;
                    return;
                }
                return;
        }
    }
}
