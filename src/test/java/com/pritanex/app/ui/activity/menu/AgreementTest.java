/*
 * Login fetches the agreement articles and saves them in preferences. Tapping the privacy link
 * opens AgreementActivity, which shows the title and loads the H5 article page named by that
 * title. A failed main-frame load shows an error layout, and tapping it hides the layout and
 * reloads the article page. Back finishes the page. Terms only toasts and starts nothing until
 * login has saved the user agreement, and then opens the same page for it.
 */
package com.pritanex.app.ui.activity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pritanex.app.AppTest;
import com.pritanex.app.R;
import com.pritanex.app.ui.activity.login.LoginActivity;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;

/** The agreements: fetched at login, opened from its links and from Terms in the agreement WebView. */
public class AgreementTest extends AppTest {

    /**
     * The expected page prefix, followed by the URI-encoded article title.
     */
    static final String PAGE = "https://h5.agreement.example/#/pages/article/article?name=";

    /** Taps the link of a text such as 我已阅读并同意《用户协议》和《隐私政策》. */
    static void tapLink(TextView text, String link) {
        Spanned spanned = (Spanned) text.getText();
        // The span covering the first character of the link's first occurrence is clicked, so the
        // link text must appear in the view.
        int at = spanned.toString().indexOf(link);
        spanned.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(text);
    }

    /** A main-frame request for the url, as the WebView hands it to its client. */
    static WebResourceRequest request(String url) {
        // The request answers as a top-level navigation: a main-frame GET, not a redirect, with a
        // gesture and no headers.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    @Test
    public void theLoginLinkOpensTheSavedArticleWhichReloadsAndGoesBack() {
        LoginActivity login = launch(LoginActivity.class);
        // Login's fetch is asynchronous, so this waits for the article saved under Privacy_olicy
        // before tapping.
        await(() -> prefs().getArticle("Privacy_olicy") != null);
        tapLink(login.findViewById(R.id.tv_privacy), "《隐私政策》");

        AgreementActivity page = next(login, AgreementActivity.class);
        assertEquals("隐私政策", page.titleText.getText().toString());
        assertEquals(PAGE + Uri.encode("隐私政策"), shadowOf(page.webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // The WebView is sent to another page, and a host lookup failure for it then shows the
        // error layout.
        client.shouldOverrideUrlLoading(page.webView, request("https://h5.agreement.example/#/pages/other"));
        client.onReceivedError(page.webView, request("https://h5.agreement.example/#/pages/other"), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        assertEquals(View.VISIBLE, page.errorLayout.getVisibility());
        page.errorLayout.performClick();
        assertEquals(View.GONE, page.errorLayout.getVisibility());
        // The retry reloads the article page, not the page that failed.
        assertEquals(PAGE + Uri.encode("隐私政策"), shadowOf(page.webView).getLastLoadedUrl());

        page.backButton.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void termsToastsWhileNoArticleIsSavedAndOpensItOnceLoginFetchedIt() {
        TermsActivity terms = launch(TermsActivity.class);
        terms.userAgreementLayout.performClick();
        assertEquals("找不到用户协议相关数据", toast());
        // With no saved article nothing is started.
        assertNull(started(terms));

        launch(LoginActivity.class);
        await(() -> prefs().getArticle("User_Agreement") != null);
        terms.userAgreementLayout.performClick();
        AgreementActivity page = next(terms, AgreementActivity.class);
        assertEquals(PAGE + Uri.encode("用户协议"), shadowOf(page.webView).getLastLoadedUrl());
    }
}
