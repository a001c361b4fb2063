/*
 * Starts playback once a MediaPlayer is prepared, with mode deciding what else happens. Mode 0
 * treats the target as SingAlongActivity and sets its progress bar maximum and total-time label
 * from the duration. Any other mode treats it as LoginActivity: the video loops, a
 * FullScreenRunnable is posted to the decor view, and the video view is resized to the screen
 * height and shifted to center any overflow.
 */
package app.play.callback;

import android.media.MediaPlayer;
import android.os.Build;
import android.util.DisplayMetrics;

import app.main.BaseActivity;
import com.pritanex.app.ui.activity.login.LoginActivity;
import com.pritanex.app.ui.activity.play.SingAlongActivity;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    /**
     * 0 selects the sing-along branch and every other value the login branch. target must be of
     * the matching activity class, or the cast throws ClassCastException.
     */
    public final int mode;
    public final BaseActivity target;

    public VideoPreparedListener(BaseActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        switch (mode) {
            case 0: {
                SingAlongActivity activity = (SingAlongActivity) target;
                activity.progressBar.setMax(mp.getDuration());
                // Example: a duration of 125000 ms gives 125 s, shown as 2:05; seconds are
                // truncated, not rounded.
                activity.totalTimeText.setText(String.format("%d:%02d", (mp.getDuration() / 1000) / 60, (mp.getDuration() / 1000) % 60));
                mp.start();
                break;
            }
            default: {
                LoginActivity activity = (LoginActivity) target;
                mp.setLooping(true);
                activity.getWindow().getDecorView().post(new app.login.FullScreenRunnable(activity, 2));
                int videoWidth = mp.getVideoWidth();
                int videoHeight = mp.getVideoHeight();
                if (videoWidth > 0 && videoHeight > 0) {
                    int screenWidth;
                    int screenHeight;
                    // WindowMetrics exists from API 30 (R). Any exception there, and every older
                    // version, falls back to the default display's DisplayMetrics.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        try {
                            android.view.WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
                            android.graphics.Rect bounds = windowMetrics.getBounds();
                            screenWidth = bounds.width();
                            screenHeight = bounds.height();
                        } catch (Exception e) {
                            DisplayMetrics metrics = new DisplayMetrics();
                            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                            screenWidth = metrics.widthPixels;
                            screenHeight = metrics.heightPixels;
                        }
                    } else {
                        DisplayMetrics metrics = new DisplayMetrics();
                        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        screenWidth = metrics.widthPixels;
                        screenHeight = metrics.heightPixels;
                    }
                    android.util.Log.d("zed log", String.format("\u5c4f\u5e55\u5c3a\u5bf8: %d x %d", screenWidth, screenHeight));
                    float baseWidth = screenWidth;
                    float baseHeight = screenHeight;
                    // Scale the video so its height fills the screen
                    float scale = baseHeight / (float) videoHeight;
                    // Width uses the same factor, which keeps the aspect ratio. Example: a
                    // 1080x2400 screen and a 1920x1080 video give a scale of about 2.222, so the
                    // view becomes 4266x2400.
                    float scaledWidth = videoWidth * scale;
                    float scaledHeight = (float) videoHeight * scale;
                    android.view.ViewGroup.LayoutParams layoutParams = activity.videoView.getLayoutParams();
                    layoutParams.width = (int) scaledWidth;
                    layoutParams.height = (int) scaledHeight;
                    activity.videoView.setLayoutParams(layoutParams);
                    // Only overflow is corrected. In the example, xOffset = (4266.7 - 1080) / 2 =
                    // 1593 and yOffset = 0, so the view moves 1593 px left and is centered. A
                    // video narrower than the screen is not moved.
                    if (scaledWidth > baseWidth || scaledHeight > baseHeight) {
                        int xOffset = (int) ((scaledWidth - baseWidth) / 2f);
                        int yOffset = (int) ((scaledHeight - baseHeight) / 2f);
                        activity.videoView.setX(-xOffset);
                        activity.videoView.setY(-yOffset);
                    }
                    mp.start();
                } else {
                    android.util.Log.w("zed log", "\u89c6\u9891\u5c3a\u5bf8\u65e0\u6548\uff0c\u4f7f\u7528\u9ed8\u8ba4\u5c3a\u5bf8");
                    mp.start();
                }
                break;
            }
        }
    }
}
