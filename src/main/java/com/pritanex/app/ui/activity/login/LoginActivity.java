/*
 * Drives the login screen: a background video, an agreement checkbox, WeChat and phone login
 * entries, and a privacy dialog that appears while the first_launch preference is still true.
 * handleLoginSuccess stores the token, opens MainActivity in a cleared task and closes this
 * screen. The article list is requested on each create through ArticleCallback. The two agreement
 * helpers read articles cached in AppPreferences. A WeChat authorisation code arrives as an event
 * and becomes a server login request handled by WechatLoginCallback.
 */
package com.pritanex.app.ui.activity.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.activity.DispatchRunnable;

import com.pritanex.app.R;
import com.pritanex.app.bean.response.ArticleResponse;
import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.http.RetrofitClient;
import com.pritanex.app.ui.activity.MainActivity;
import com.pritanex.app.ui.activity.menu.AgreementActivity;

import app.main.BaseActivity;
import org.greenrobot.eventbus.Subscribe;
import app.util.StringUtils;
import event.EventMessage;
import app.login.ArticleCallback;
import app.login.LoginCheckListener;
import app.login.LoginClickListener;
import app.login.FullScreenRunnable;
import app.login.AgreementLinkRunnable;
import app.login.WechatLoginCallback;
import media.VideoCompletionListener;
import app.play.callback.VideoPreparedListener;
import app.util.AppPreferences;
import app.util.FontLoader;
import app.util.ToastUtils;

import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {

    public AlertDialog privacyDialog;
    public LinearLayout telLoginLayout;
    public VideoView videoView;
    public LinearLayout wechatLoginLayout;
    public TextView titleView;
    public CheckBox agreeCheckBox;
    public static final int DEFAULT_FLAG = 0;

    /**
     * CLEAR_TASK together with NEW_TASK leaves MainActivity as the only activity in its task, so
     * back cannot return here; finish then closes this instance as well.
     */
    public static void handleLoginSuccess(LoginActivity loginActivity, BaseResponse baseResponse) {
        BaseActivity.saveLoginToken(baseResponse);
        Intent intent = new Intent(loginActivity.activeInstance, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        loginActivity.startActivity(intent);
        ToastUtils.show("登录成功");
        loginActivity.finish();
    }

    /**
     * Loads the article stored under the key "Privacy_olicy" only once and caches it on
     * AppPreferences. A null or untitled article shows an error toast instead of opening
     * AgreementActivity. The title is sent as the "id" extra alongside the article itself.
     */
    public static void openPrivacyPolicy(LoginActivity loginActivity) {
        ArticleResponse.Article article;
        AppPreferences appPrefs = AppPreferences.getInstance();
        if (appPrefs.privacyPolicy == null) {
            appPrefs.privacyPolicy = (ArticleResponse.Article) appPrefs.getArticle("Privacy_olicy");
        }
        article = appPrefs.privacyPolicy;
        if (article != null && StringUtils.isNotEmpty(article.getTitle())) {
            Intent intent = new Intent(loginActivity.activeInstance, AgreementActivity.class);
            intent.putExtra("id", article.getTitle());
            intent.putExtra("Article", article);
            loginActivity.startActivity(intent);
            return;
        }
        ToastUtils.show("找不到隐私条款相关数据");
    }

    /**
     * Same flow as openPrivacyPolicy, using the "User_Agreement" key and the userAgreement cache.
     */
    public static void openUserAgreement(LoginActivity loginActivity) {
        ArticleResponse.Article article;
        AppPreferences appPrefs = AppPreferences.getInstance();
        if (appPrefs.userAgreement == null) {
            appPrefs.userAgreement = (ArticleResponse.Article) appPrefs.getArticle("User_Agreement");
        }
        article = appPrefs.userAgreement;
        if (article != null && StringUtils.isNotEmpty(article.getTitle())) {
            Intent intent = new Intent(loginActivity.activeInstance, AgreementActivity.class);
            intent.putExtra("id", article.getTitle());
            intent.putExtra("Article", article);
            loginActivity.startActivity(intent);
            return;
        }
        ToastUtils.show("找不到用户协议相关数据");
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login);
        // Posting to the decor view defers the full-screen runnable until the view's message queue
        // runs it, after setContentView has built the window.
        getWindow().getDecorView().post(new FullScreenRunnable(this, 0));
        // The preference defaults to true when it was never stored, so a fresh install shows the
        // dialog.
        if (AppPreferences.getInstance().prefs.getBoolean("first_launch", true)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_privacy_policy, null);
            builder.setView(inflate);
            // Not cancelable, so the back key and taps outside the dialog do not dismiss it.
            builder.setCancelable(false);
            this.privacyDialog = builder.create();
            this.privacyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager windowManager = getWindowManager();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            WindowManager.LayoutParams attributes = this.privacyDialog.getWindow().getAttributes();
            // Sizes the window to a quarter of the screen in each direction: on a 1080 x 2400
            // display that is 270 x 600 pixels, truncated by the int cast.
            attributes.width = (int) (screenWidth * 0.25d);
            attributes.height = (int) (screenHeight * 0.25d);
            this.privacyDialog.getWindow().setAttributes(attributes);
            Button exitButton = inflate.findViewById(R.id.btnExit);
            Button agreeButton = inflate.findViewById(R.id.btnAgree);
            TextView topText = inflate.findViewById(R.id.tv_top_text);

            TextView contentText = inflate.findViewById(R.id.tv_content);
            // The two trailing runnables, indices 0 and 1, are the link actions for the dialog
            // text; the login-screen text below uses 2 and 3.
            StringUtils.linkifyAgreements(contentText, "感谢您的信任并使用谱乐园!我们非常重视您的个人信息和隐私保护。我们将通过以下协议和政策来帮助您了解我们如何收集、处理个人信息，点击查看:《用户协议》《隐私政策》", Color.parseColor("#FFFFFFFF"), Color.parseColor("#2F6BFF"), new AgreementLinkRunnable(this, 0), new AgreementLinkRunnable(this, 1));

            topText.post(new DispatchRunnable(17, topText));

            exitButton.setOnClickListener(new LoginClickListener(this, 0));

            agreeButton.setOnClickListener(new LoginClickListener(this, 1));

            this.privacyDialog.show();
        }
        // Requested on every create, whether or not the dialog is shown.
        RetrofitClient.getInstance().getApiService().articleList().enqueue(new ArticleCallback());
        this.telLoginLayout = findViewById(R.id.layout_tel);
        this.titleView = findViewById(R.id.tvTitle);
        this.titleView.setText(getResources().getString(R.string.login_text));
        FontLoader.applyFont(this.titleView);
        this.wechatLoginLayout = findViewById(R.id.llWechatLogin);
        this.agreeCheckBox = findViewById(R.id.checkboxAgree);
        this.videoView = findViewById(R.id.videoView);
        // Restores the checkbox from "check_agree", unchecked if the preference was never saved.
        this.agreeCheckBox.setChecked(AppPreferences.getInstance().prefs.getBoolean("check_agree", false));
        this.agreeCheckBox.setOnCheckedChangeListener(new LoginCheckListener());

        TextView privacyText = findViewById(R.id.tv_privacy);
        StringUtils.linkifyAgreements(privacyText, "我已阅读并同意《用户协议》和《隐私政策》", Color.parseColor("#FFFFFFFF"), Color.parseColor("#2F6BFF"), new AgreementLinkRunnable(this, 2), new AgreementLinkRunnable(this, 3));
        try {
            // The video URI is built from the package name. Any exception while setting up the
            // video is logged and reported with a toast, and the rest of onCreate still runs.
            Uri parse = Uri.parse("android.resource://" + getPackageName() + "/2131951655");
            this.videoView.setVideoURI(parse);
            this.videoView.setOnPreparedListener(new VideoPreparedListener(this, 1));
            this.videoView.setOnCompletionListener(new VideoCompletionListener(1));
            this.videoView.setScaleX(1.0f);
            this.videoView.setScaleY(1.0f);
        } catch (Exception e) {
            Log.e("kai log", "e: " + e.toString());
            e.printStackTrace();
            ToastUtils.show("视频加载失败");
        }
        // The dialog buttons use 0 and 1, and the WeChat and phone entries use 2 and 3.
        this.wechatLoginLayout.setOnClickListener(new LoginClickListener(this, 2));
        this.telLoginLayout.setOnClickListener(new LoginClickListener(this, 3));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps its window from outliving the activity.
        if (this.privacyDialog != null && this.privacyDialog.isShowing()) {
            this.privacyDialog.dismiss();
        }
        if (this.videoView != null) {
            // stopPlayback releases the video's player before the reference is dropped.
            this.videoView.stopPlayback();
            this.videoView = null;
        }
        if (this.privacyDialog != null && this.privacyDialog.isShowing()) {
            this.privacyDialog.dismiss();
        }

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage msg) {
        super.onMessageEvent(msg);
        // Only code 1001 is handled. Its string payload is prefixed, so "abc" becomes
        // "APP-WECHAT@abc", and sent with the "wechat" and "server" arguments.
        if (msg.code != 1001) {
            return;
        }

        String wechatAuthCode = (String) msg.data;
        String wechatUserId = "APP-WECHAT@" + wechatAuthCode;
        RetrofitClient.getInstance().getApiService().loginByWechat("wechat", wechatUserId, "server").enqueue(new WechatLoginCallback(this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-applied on each resume, and the video is started only if it is not already playing.
        getWindow().getDecorView().post(new FullScreenRunnable(this, 1));
        if (this.videoView != null && !this.videoView.isPlaying()) {
            this.videoView.start();
        }
    }
}
