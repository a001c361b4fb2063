// Placeholder for a library internal (media3 AudioCapabilitiesReceiver's surround-setting observer, AudioRoutingController) that no app job reaches.
package app.audio;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public class SurroundSettingObserver extends ContentObserver {
    public SurroundSettingObserver(AudioRoutingController controller, Handler handler, ContentResolver resolver, Uri settingUri) {
        super(handler);
    }
}
