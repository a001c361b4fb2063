/*
 * Drives the agreement page's visible state from WebView load events. A page start shows the
 * progress bar and the WebView and hides the error layout. A finish hides the bar and posts a
 * DelayedPostTask on the view. A main-frame load error swaps the WebView for the error layout,
 * while main-frame HTTP errors are only logged. Every link navigation stays inside the same
 * WebView.
 */
package app.ui.action;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritanex.app.ui.activity.menu.AgreementActivity;

import task.DelayedPostTask;

/**
 * WebView客户端实现，处理网页加载状态和链接跳转
 */
public final class AgreementWebViewClient extends WebViewClient {
    public final AgreementActivity activity;

    public AgreementWebViewClient(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.errorLayout.setVisibility(View.GONE);
        activity.webView.setVisibility(View.VISIBLE); // 加载开始时显示WebView
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressBar.setVisibility(View.GONE);
        // Posted rather than run directly, so the task executes on a later pass of the view's
        // message queue, after this callback returns.
        view.post(new DelayedPostTask(1, view));
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Errors from subresources such as images or scripts are ignored, so one failed asset does
        // not replace the whole page with the error layout.
        if (request.isForMainFrame()) {
            Log.e("AgreementActivity", "加载网页失败: " + error.getDescription() + ", URL: " + request.getUrl());
            activity.progressBar.setVisibility(View.GONE);
            activity.webView.setVisibility(View.GONE); // 出错时隐藏WebView
            activity.errorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (request.isForMainFrame()) {
            Log.e("AgreementActivity", "HTTP错误: " + errorResponse.getStatusCode() + ", URL: " + request.getUrl());
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Loading the URL here and returning true keeps navigation in this WebView instead of
        // handing it to another app.
        view.loadUrl(request.getUrl().toString());
        return true;
    }
}
