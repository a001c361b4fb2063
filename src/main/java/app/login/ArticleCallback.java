/*
 * A successful fetch walks the records and saves each one that has a code through
 * AppPreferences.saveArticle, keyed by that code. Errors are dropped.
 */
package app.login;

import com.pritanex.app.bean.response.ArticleResponse;
import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;

import app.util.AppPreferences;

/**
 * Stores the fetched articles under their codes (User_Agreement, Privacy_olicy,
 * License_Agreement), where the agreement links look them up.
 */
public final class ArticleCallback extends ApiCallback<ArticleResponse> {
    @Override
    public void onSuccess(ArticleResponse data, BaseResponse<ArticleResponse> response) {
        // A null body or record list returns before anything is saved, so articles saved earlier
        // stay as they were.
        if (data == null || data.getRecords() == null) {
            return;
        }
        AppPreferences prefs = AppPreferences.getInstance();
        for (ArticleResponse.Article article : data.getRecords()) {
            // Null entries and entries without a code are skipped. A repeated code calls
            // saveArticle again with the same key.
            if (article != null && article.getCode() != null) {
                prefs.saveArticle(article.getCode(), article);
            }
        }
    }

    @Override
    public void onError(ApiError error) {
    }
}
