/*
 * Opens the license agreement screen from the make-music activity, or shows a toast when no
 * agreement data is available. It reads the agreement through AppPreferences, caches it in the
 * shared licenseAgreement field, and passes its title to AgreementActivity.
 */
package app.play.callback;

import android.content.Intent;

import app.util.AppPreferences;
import app.util.ToastUtils;
import app.util.StringUtils;

import com.pritanex.app.bean.response.ArticleResponse;
import com.pritanex.app.ui.activity.menu.AgreementActivity;
import com.pritanex.app.ui.activity.play.MakeMusicActivity;

public final class LicenseAgreementRunnable implements Runnable {
    public final MakeMusicActivity activity;

    public LicenseAgreementRunnable(MakeMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppPreferences appPreferences = AppPreferences.getInstance();
        // Loaded from preferences once and cached in licenseAgreement. A null result is retried on the
        // next run.
        if (appPreferences.licenseAgreement == null) {
            appPreferences.licenseAgreement = (ArticleResponse.Article) appPreferences.getArticle("License_Agreement");
        }
        ArticleResponse.Article article = appPreferences.licenseAgreement;
        // A null article or a blank title falls through to the toast below. Otherwise the title is
        // sent as the "id" extra and run returns early.
        if (article != null && StringUtils.isNotBlank(article.getTitle())) {
            Intent intent = new Intent(activity.activeInstance, AgreementActivity.class);
            intent.putExtra("id", article.getTitle());
            activity.startActivity(intent);
            return;
        }
        ToastUtils.show("\u627e\u4e0d\u5230\u6388\u6743\u534f\u8bae\u76f8\u5173\u6570\u636e");
    }
}
