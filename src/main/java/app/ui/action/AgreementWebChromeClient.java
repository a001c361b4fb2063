/*
 * Mirrors WebView load progress onto the agreement activity's progress bar. The bar shows the
 * current percentage while loading and hides once progress reaches 100.
 */
package app.ui.action;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pritanex.app.ui.activity.menu.AgreementActivity;

/**
 * WebView Chrome客户端实现，处理进度变化
 */
public final class AgreementWebChromeClient extends WebChromeClient {
    public final AgreementActivity activity;

    public AgreementWebChromeClient(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Only exactly 100 hides the bar; for example, 99 still shows it with progress 99.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(newProgress);
        }
    }
}
