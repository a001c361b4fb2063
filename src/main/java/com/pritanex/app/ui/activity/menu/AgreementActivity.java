/*
 * Shows an agreement article in a WebView, titled from an Article passed in the intent or with a
 * default title. onCreate builds the page URL once from the "id" extra and configures the WebView,
 * then loadContent loads the page. The back key walks the WebView's history before leaving the
 * screen. The WebView's pause, resume and destroy calls follow the activity's lifecycle, and
 * errorLayout gets its own click listener.
 */
package com.pritanex.app.ui.activity.menu;

import app.ui.action.AgreementClickListener;
import app.ui.action.AgreementWebViewClient;
import app.ui.action.AgreementWebChromeClient;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pritanex.app.R;
import com.pritanex.app.bean.response.ArticleResponse;

import app.main.BaseActivity;

import app.util.StringUtils;

public class AgreementActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Read from the "id" extra and used only as the article name in the page URL.
     */
    public String articleId;

    public String url;

    public ArticleResponse.Article article;

    public ImageView backButton;
    public TextView titleText;
    public WebView webView;
    public ProgressBar progressBar;
    public LinearLayout errorLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        // 获取传递的参数
        Intent intent = getIntent();
        if (intent != null) {
            articleId = intent.getStringExtra("id");
            article = (ArticleResponse.Article) getIntent().getSerializableExtra("Article");
        }

        // Uri.encode escapes the id so characters such as &, # or spaces cannot break the query.
        // The name sits after the '#', in the URL fragment, which the browser does not send to the
        // server, so only the page's own script sees it.
        url = "https://h5.agreement.example/#/pages/article/article?name=" + Uri.encode(articleId);

        initViews();
        setupWebView();
        setupClickListeners();


        // The title falls back to the fixed default when no Article was passed or its title is
        // blank.
        if (article != null && StringUtils.isNotBlank(article.getTitle())) {
            titleText.setText(article.getTitle());
        } else {
            titleText.setText("协议");
        }
        loadContent();
    }

    private void initViews() {
        backButton = findViewById(R.id.ivBack);
        titleText = findViewById(R.id.tvTitle);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        errorLayout = findViewById(R.id.llError);
    }

    private void setupWebView() {
        // These settings must be in place before loadContent runs at the end of onCreate, because
        // the first load already uses them.
        WebSettings webSettings = webView.getSettings();

        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);

        // 允许缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);

        // 缓存设置
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);

        // 文本编码
        webSettings.setDefaultTextEncodingName("UTF-8");

        // 不支持多窗口
        webSettings.setSupportMultipleWindows(false);

        // 设置用户代理
        String userAgent = webSettings.getUserAgentString();
        webSettings.setUserAgentString(userAgent);

        // 支持本地存储
        webSettings.setDomStorageEnabled(true);

        // 混合内容兼容模式
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // 适配屏幕
        webSettings.setLoadWithOverviewMode(true);
        // Together with overview mode, the wide viewport lays the page out at its declared width
        // and then zooms out to fit the screen.
        webSettings.setUseWideViewPort(true);

        // 设置初始缩放比例为75%
        webView.setInitialScale(75);

        // 禁止文件URL跨域访问
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);


        // 设置WebViewClient
        webView.setWebViewClient(new AgreementWebViewClient(this));
        webView.setWebChromeClient(new AgreementWebChromeClient(this));
    }

    private void setupClickListeners() {
        // 返回按钮
        backButton.setOnClickListener(new AgreementClickListener(this, 0));

        // 错误重试
        errorLayout.setOnClickListener(new AgreementClickListener(this, 1));

    }

    /**
     * Public, so it can be called again after onCreate. It loads the URL whenever url is non-empty
     * and otherwise renders built-in placeholder HTML through loadDataWithBaseURL.
     */
    public final void loadContent() {
        // 优先加载URL，如果有URL则加载URL内容
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        } else {
             String htmlContent = "<html><head>" +
                     "<meta charset='UTF-8'>" +
                     "<meta name='viewport' content='width=device-width, initial-scale=1.0'>" +
                     "<style>" +
                     "body { padding: 20px; color: #333; font-size: 16px; line-height: 1.6; }" +
                     "</style>" +
                     "</head><body>" +
                     "<h2>用户协议</h2>" +
                     "<p>这里是用户协议的内容...</p>" +
                     "</body></html>";
            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
        }
    }

    @Override
    public final void onBackPressed() {
        // Back first steps through pages opened inside the WebView and closes the activity only
        // when that history is empty.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public final void onDestroy() {
        // The WebView is released before the superclass teardown runs.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
