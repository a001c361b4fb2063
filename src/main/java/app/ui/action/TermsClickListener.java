/*
 * Closes the terms page, or opens the user agreement or privacy policy in AgreementActivity, by
 * action code. Each article is cached on the AppPreferences singleton and loaded with getArticle
 * only while that cached field is null, so later taps reuse it. The article goes into the intent
 * under "Article" and its title under "id". An article without a title shows a toast instead.
 */
package app.ui.action;

import android.content.Intent;
import android.view.View;

import com.pritanex.app.bean.response.ArticleResponse;
import com.pritanex.app.ui.activity.menu.AgreementActivity;
import com.pritanex.app.ui.activity.menu.TermsActivity;

import app.util.AppPreferences;
import app.util.ToastUtils;
import app.util.StringUtils;

/**
 * 服务协议页面点击监听器，处理菜单项的点击事件
 */
public final class TermsClickListener implements View.OnClickListener {
    /**
     * 动作类型
     * 0 - 返回按钮
     * 1 - 用户协议
     * 2 - 隐私条款
     */
    public final int action;
    public final TermsActivity activity;

    public TermsClickListener(TermsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (action) {
            case 0:
                activity.finish();
                break;
            case 1:
                // 用户协议
                AppPreferences preferences = AppPreferences.getInstance();
                // A failed lookup leaves the field null, so the next tap tries again.
                if (preferences.userAgreement == null) {
                    preferences.userAgreement = (ArticleResponse.Article) preferences.getArticle("User_Agreement");
                }
                ArticleResponse.Article article = preferences.userAgreement;
                // Both a missing article and one with an empty title count as no data.
                if (article != null && StringUtils.isNotEmpty(article.getTitle())) {
                    intent = new Intent(activity.activeInstance, AgreementActivity.class);
                    // The whole article is passed as an extra, so its type must be Serializable or
                    // Parcelable for putExtra to accept it.
                    intent.putExtra("Article", article);
                    intent.putExtra("id", article.getTitle());
                    activity.startActivity(intent);
                } else {
                    ToastUtils.show("找不到用户协议相关数据");
                }
                break;
            default:
                // 隐私条款
                preferences = AppPreferences.getInstance();
                if (preferences.privacyPolicy == null) {
                    // Uses the same lazy caching as the user agreement branch, keyed by a
                    // different name.
                    preferences.privacyPolicy = (ArticleResponse.Article) preferences.getArticle("Privacy_olicy");
                }
                article = preferences.privacyPolicy;
                if (article != null && StringUtils.isNotEmpty(article.getTitle())) {
                    intent = new Intent(activity.activeInstance, AgreementActivity.class);
                    intent.putExtra("Article", article);
                    intent.putExtra("id", article.getTitle());
                    activity.startActivity(intent);
                } else {
                    ToastUtils.show("找不到隐私条款相关数据");
                }
                break;
        }
    }
}
