package app.audio;

import androidx.activity.result.ActivityResultCallback;

import com.pritanex.app.ui.activity.play.VideoRecordActivity;

import java.util.Map;

/**
 * Holds the owner of a selection list (kind 2 MakeMusicActivity's beats, kind 8 the speed
 * dialog's values). Kind 3 is VideoRecordActivity's permission result: once camera and audio are
 * both granted, the camera is started.
 */
public final class ListSelectionHolder implements ActivityResultCallback<Map<String, Boolean>> {
    public final int kind;
    public final Object owner;

    public ListSelectionHolder(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onActivityResult(Map<String, Boolean> result) {
        if (kind == 3 && !result.isEmpty() && !result.containsValue(Boolean.FALSE)) {
            ((VideoRecordActivity) owner).requestCameraProvider();
        }
    }
}
