/*
 * Serves as the abstract landscape base for screens: onCreate registers with EventBus and hides
 * the system bars edge to edge, onDestroy unregisters, and onResume reapplies insets and installs
 * a downloaded package once install permission is granted. Subclasses call setupRootLayout after
 * setting content, and checkAppVersion to send a Base64 device report and keep the AppUpdater that
 * onResume later checks. Static helpers save login tokens, toggle song favourites and clear system
 * padding, while instance helpers open the loading page, request verification codes and start
 * WeChat login.
 */
package app.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.pritanex.app.AppApplication;
import com.pritanex.app.R;
import com.pritanex.app.bean.request.CollectRequest;
import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.bean.response.MusicResponse;
import com.pritanex.app.http.RetrofitClient;
import com.pritanex.app.ui.activity.play.LoadingPageActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Base64;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import event.EventMessage;
import app.touch.RootTouchListener;
import app.util.AppPreferences;
import app.util.AppUpdater;
import app.util.EditTextAction;
import app.util.ToastUtils;
import app.util.VersionCheckCallback;
import app.util.WindowInsetsPadding;

/**
 * Abstract, so only subclasses are created; every instance is an EventBus subscriber from onCreate
 * until onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG = "dev log";

    /** 微信登录使用的 AppId */
    public String wxAppId;
    /**
     * Null until startWechatLogin runs, which replaces it with a freshly created and registered
     * instance on each call.
     */
    public IWXAPI wxApi;

    /** 当前实例 */
    public BaseActivity activeInstance;
    /**
     * Set only by setupRootLayout; while it stays null, onResume skips the insets request.
     */
    public ViewGroup rootLayout;
    /**
     * Set only by checkAppVersion; onResume reads its apkUri, so a screen that never checks the
     * version never installs anything on resume.
     */
    public AppUpdater apkUpdater;

    /**
     * 保存登录结果并持久化
     * 0.保存同意标记
     * 1.保存access_token
     * 2.保存token_type
     * 3.保存refresh_token
     */
    public static void saveLoginToken(BaseResponse response) {
        // Writes the agree flag, access token, token type and refresh token in that order; token
        // type and refresh token are also copied into static AppPreferences fields so readers of
        // those fields see the new values at once, while each preference write uses apply and
        // reaches disk asynchronously.
        AppPreferences.getInstance().prefs.edit().putBoolean("check_agree", true).apply();
        AppPreferences.getInstance().saveToken(response.getAccess_token());
        AppPreferences tokenTypePreferences = AppPreferences.getInstance();
        String tokenType = response.getToken_type();
        AppPreferences.tokenType = tokenType;
        tokenTypePreferences.prefs.edit().putString("token_type", tokenType).apply();
        AppPreferences refreshTokenPreferences = AppPreferences.getInstance();
        String refreshToken = response.getRefresh_token();
        AppPreferences.refreshToken = refreshToken;
        refreshTokenPreferences.prefs.edit().putString("refresh_token", refreshToken).apply();
    }

    /**
     * Forces landscape, registers for events and sets up the bars after super; a subclass
     * overriding onCreate or onDestroy must call super to keep registration and unregistration
     * paired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Always refers to this object; the listeners use it as the Context for starting screens.
        activeInstance = this;
        // 固定横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // 全局注册事件订阅
        EventBus.getDefault().register(this);

        //处理边到边问题
        updateSystemBars();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册
        EventBus.getDefault().unregister(this);
    }

    /** 默认事件订阅，保证注册时至少存在一个订阅方法 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
    }

    /**
     * 重新请求 rootLayout 的 WindowInsets，
     * 并在已获得安装权限时安装待安装的安装包
     */
    @Override
    public void onResume() {
        super.onResume();
        // Asks for a fresh inset dispatch so the listener installed by setupRootLayout recomputes
        // padding on every resume.
        if (rootLayout != null) {
            ViewCompat.requestApplyInsets(rootLayout);
        }
        // A non-null apkUri marks a package waiting to be installed; if install permission is
        // still missing, the uri is kept and checked again on the next resume.
        if (apkUpdater != null && apkUpdater.apkUri != null) {
            // 检查权限
            if (apkUpdater.activity.getPackageManager().canRequestPackageInstalls()) {
                // 权限已授予
                Uri pendingUri = apkUpdater.apkUri;
                // Cleared before installApk so a later resume cannot start the same install a
                // second time.
                apkUpdater.apkUri = null;
                apkUpdater.installApk(pendingUri);
            }
        }
    }

    /**
     * 为 rootLayout 设置 onApplyWindowInsets 监听器和触摸监听器
     */
    public final void setupRootLayout() {
        // Call after the content view is set: before that the lookup returns null and nothing is
        // wired.
        rootLayout = findViewById(R.id.root_layout);
        if (rootLayout != null) {
            // 以当前 padding 为基础叠加系统栏缩进
            ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new WindowInsetsPadding(
                    rootLayout.getPaddingLeft(),
                    rootLayout.getPaddingTop(),
                    rootLayout.getPaddingRight(),
                    rootLayout.getPaddingBottom(),
                    null));
            ViewCompat.requestApplyInsets(rootLayout);
            rootLayout.setOnTouchListener(new RootTouchListener(1, this));
        }
    }

    /**
     * 版本检查
     */
    public final void checkAppVersion() {
        // Each call replaces apkUpdater with a new one bound to this activity and a main-thread
        // Handler, so onResume afterwards looks only at the new updater's apkUri.
        AppUpdater updater = new AppUpdater();
        updater.downloadId = -1L;
        updater.handler = new Handler(Looper.getMainLooper());
        updater.activity = this;
        this.apkUpdater = updater;

        PackageManager packageManager = this.getPackageManager();

        // If the app's own package cannot be looked up, the method returns with the updater
        // created but no request sent.
        try {
            // 读取不到包信息时不做检查
            packageManager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }

        JSONObject jSONObject = new JSONObject();
        try {
            // Fills deviceId from ANDROID_ID, then version, terminalType, deviceModel and
            // networkType. version is the AppGlobals.versionName prefix, an underscore and the long version code:
            // with prefix P and code 12 it is P_12, and if the code cannot be read the -1 default
            // gives P_-1.
            jSONObject.put("deviceId", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            String versionPrefix = app.util.AppGlobals.versionName(this) + "_";
            long version = -1L;
            try {
                version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).getLongVersionCode();
            } catch (Exception e) {
                // 忽略
            }
            jSONObject.put("version", versionPrefix + version);
            jSONObject.put("terminalType", "Android");
            jSONObject.put("deviceModel", app.util.AppGlobals.deviceModel());
            jSONObject.put("networkType", app.util.AppGlobals.networkType(this));
        } catch (JSONException e) {
            // A JSON error is rethrown unchecked, so it propagates out of checkAppVersion instead
            // of silently skipping the check.
            throw new RuntimeException(e);
        }
        String json = jSONObject.toString();
        // The JSON bytes, taken in the platform default charset, are Base64 encoded and sent as
        // the single checkVersion argument; the callback receives the same updater that onResume
        // later reads.
        String str = Base64.getEncoder().encodeToString(json.getBytes());

        RetrofitClient.getInstance().getApiService().checkVersion(str).enqueue(new VersionCheckCallback(apkUpdater));
    }

    /**
     * 清除第一个子节点的 padding 和 margin
     */
    public static void clearChildPadding(ViewGroup viewGroup) {
        try {
            int childCount = viewGroup.getChildCount();
            // Only index 0 is changed; the loop walks every child but skips the rest. The first
            // child is zeroed only when its params are MarginLayoutParams, and setLayoutParams is
            // called again so the new margins take effect; any exception is logged and swallowed.
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                if (child != null) {
                    if (i == 0) {
                        if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                            child.setPadding(0, 0, 0, 0);
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                                    child.getLayoutParams();
                            if (layoutParams != null) {
                                layoutParams.leftMargin = 0;
                                layoutParams.rightMargin = 0;
                                layoutParams.topMargin = 0;
                                layoutParams.bottomMargin = 0;
                                child.setLayoutParams(layoutParams);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "递归清除 padding 失败", e);
        }
    }

    /**
     * 清除系统栏带来的 padding，并设置透明背景
     */
    public final void clearSystemPadding() {
        // Zeroes padding on the decor view, the content view, its parent and its first child, and
        // makes the decor and parent backgrounds transparent; every step is null-checked and a
        // failure is logged, not thrown.
        try {
            Window window = getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.setPadding(0, 0, 0, 0);
                    decorView.setBackgroundColor(Color.TRANSPARENT);
                    View content = decorView.findViewById(android.R.id.content);
                    if (content != null) {
                        content.setPadding(0, 0, 0, 0);
                        View parent = (View) content.getParent();
                        if (parent != null) {
                            parent.setPadding(0, 0, 0, 0);
                            if (parent instanceof ViewGroup) {
                                ((ViewGroup) parent).setBackgroundColor(Color.TRANSPARENT);
                            }
                        }
                        if (content instanceof ViewGroup) {
                            clearChildPadding((ViewGroup) content);
                        }
                    }
                    View activityContent = findViewById(android.R.id.content);
                    if (activityContent != null) {
                        activityContent.setPadding(0, 0, 0, 0);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "清除系统栏 padding 失败", e);
        }
    }

    /**
     * 切换歌曲收藏状态：已收藏则取消收藏，否则收藏
     */
    public static void toggleCollect(MusicResponse.Music music, int position, String source) {
        // A null song does nothing. isCollected picks cancel or collect, both keyed by the song's
        // music sheet id, and source and position are passed to the callback unchanged; the return
        // keeps the collect request from also being sent.
        if (music != null) {
            if (music.isCollected()) {
                String musicSheetId = music.getMusicSheetId();
                RetrofitClient.getInstance().getApiService().cancelCollectResources(new CollectRequest(musicSheetId))
                        .enqueue(new CancelCollectCallback(source, position));
                return;
            }
            String musicSheetId = music.getMusicSheetId();
            RetrofitClient.getInstance().getApiService().collectResources(new CollectRequest(musicSheetId))
                    .enqueue(new CollectCallback(source, position));
        }
    }

    public static void postEditTextAction(EditText editText) {
        // post defers EditTextAction in mode 3 to the view's UI-thread queue, so it runs after the
        // current call returns rather than inside it.
        editText.post(new EditTextAction(editText, 3));
    }

    /**
     * 打开歌曲加载页
     */
    public final void openLoadingPage(MusicResponse.Music music) {
        Intent intent = new Intent(this, LoadingPageActivity.class);
        // The song travels as the "song" extra, so MusicResponse.Music must be a type putExtra
        // accepts, such as Parcelable or Serializable.
        intent.putExtra("song", music);
        startActivity(intent);
    }

    /**
     * 发送验证码：参数通过校验时按参数发送，否则使用无参接口
     */
    public final void sendVerificationCode(TextView view, String phone) {
        // When StringUtils.isNotEmpty returns true for the phone, the phone endpoint is used with
        // VerificationCodeCallback; otherwise the no-argument endpoint with
        // DefaultVerificationCodeCallback. Both callbacks get this activity and the TextView.
        if (app.util.StringUtils.isNotEmpty(phone)) {
            RetrofitClient.getInstance().getApiService().sendVerificationCode(phone)
                    .enqueue(new VerificationCodeCallback(this, view));
            return;
        }
        RetrofitClient.getInstance().getApiService().sendVerificationCode()
                .enqueue(new DefaultVerificationCodeCallback(this, view));
    }

    /**
     * 微信登录
     */
    public final void startWechatLogin() {
        // The API object is created and registered with AppApplication.wxAppId on every call. When
        // the client is not installed, DialogHelper.showNotice receives the prompt texts and a
        // WechatInstallDialogListener in mode 1, and no auth request is sent.
        wxAppId = AppApplication.wxAppId;
        wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true);
        wxApi.registerApp(wxAppId);

        //微信登录 检查是否安装微信
        if (this.wxApi == null || !this.wxApi.isWXAppInstalled()) {
            String title = "提示";
            String message = "您的手机未安装微信客户端，请先安装微信后再试";
            String actionText = "去下载";
            WechatInstallDialogListener wxDialog = new WechatInstallDialogListener(
                    this, 1);
            app.util.DialogHelper.showNotice(this, title, message, actionText, wxDialog);
        } else {
            // 再次检查wxAppId和wxApi状态
            if (wxAppId != null && !wxAppId.isEmpty()) {
                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true);
                    wxApi.registerApp(wxAppId);
                }

                boolean isWXInstalled = wxApi != null && wxApi.isWXAppInstalled();

                if (!isWXInstalled) {
                    String title = "提示";
                    String message = "您的手机未安装微信客户端，请先安装微信后再试";
                    String actionText = "去下载";
                    WechatInstallDialogListener wxDialog = new WechatInstallDialogListener(
                            this, 1);
                    app.util.DialogHelper.showNotice(this, title, message, actionText, wxDialog);
                } else {
                    // 构建微信授权请求提示用户进行微信登录
                    final SendAuth.Req req = new SendAuth.Req();
                    // The auth request carries the snsapi_userinfo scope and a fixed state string;
                    // sendReq hands it to the WeChat client and the result arrives later, outside
                    // this method.
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_login_state";
                    wxApi.sendReq(req);
                }

            } else {
                ToastUtils.show("微信APPID未配置");
            }
        }

    }

    /**
     * 隐藏状态栏和导航栏并启用沉浸式模式
     */
    public final void setImmersiveFullScreen() {
        Window window = getWindow();
        if (window == null) return;

        View decorView = window.getDecorView();
        if (decorView == null) return;
        int sdkVersion = Build.VERSION.SDK_INT;

        // 1. 先清除半透明状态栏和导航栏标志（避免冲突）
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // 2. 由窗口绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // 3. 设置系统栏透明
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        window.setNavigationBarDividerColor(Color.TRANSPARENT);

        // 4. 尝试使用 WindowInsetsController（仅 API 30+）
        if (sdkVersion >= Build.VERSION_CODES.R) {
            try {
                WindowInsetsController controller = window.getInsetsController();

                if (controller != null) {
                    controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());

                    if (sdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                    } else {
                        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                    }
                } else {
                    // 降级方案：WindowInsetsController 为 null
                    Log.w(TAG, "WindowInsetsController 为 null，使用传统方法设置全屏");
                    setFullScreenLegacy(decorView);
                }
            } catch (NullPointerException npe) {
                // 捕获空指针异常，立即降级到传统方法
                Log.e(TAG, "设置全屏失败（NullPointerException），使用传统方法", npe);
                setFullScreenLegacy(decorView);
            } catch (Exception e) {
                // 捕获其他异常
                Log.e(TAG, "设置全屏失败（WindowInsetsController）", e);
                setFullScreenLegacy(decorView);
            }
        } else {
            // API < 30：使用传统 systemUiVisibility
            setFullScreenLegacy(decorView);
        }

        // 5. API 34+ 额外设置全屏标志
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // On API 34 and above FLAG_FULLSCREEN is also set after the bars are hidden.
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }
    }

    // 使用传统方法设置全屏
    public static void setFullScreenLegacy(View decorView) {
        try {
            // The three LAYOUT flags let content draw behind the bars, HIDE_NAVIGATION and
            // FULLSCREEN hide them, and IMMERSIVE_STICKY lets a swipe show them briefly before
            // they hide again; errors are logged, not rethrown.
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | // 布局延伸到导航栏
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | // 布局延伸到状态栏
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // 隐藏导航栏
                            View.SYSTEM_UI_FLAG_FULLSCREEN | // 全屏
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // 沉浸式粘性模式
            );
        } catch (Exception e) {
            Log.e(TAG, "设置全屏（传统方法）失败", e);
        }
    }

    /**
     * 设置边到边并隐藏状态栏和导航栏
     */
    private void updateSystemBars() {

        // 设置边到边
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        // 获取 WindowInsetsController
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(
                getWindow(), getWindow().getDecorView());

        // 隐藏状态栏和导航栏
        controller.hide(WindowInsetsCompat.Type.statusBars()
                      | WindowInsetsCompat.Type.navigationBars());

        // 设置滑动显示系统栏
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_SWIPE);
    }
}
