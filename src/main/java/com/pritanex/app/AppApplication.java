/*
 * Sets up process-wide state at startup: it publishes the application context, configures
 * ToastUtils defaults and registers an ActivityLifecycleTracker built with this instance. onCreate
 * calls initSdks only when the stored "first_launch" flag is false. initSdks reads the WeChat app
 * id from manifest meta-data, registers with the WeChat API and listens for its refresh broadcast.
 */
package com.pritanex.app;

import app.audio.MultiBroadcastReceiver;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;

import app.util.AppGlobals;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.AppPreferences;
import app.util.ToastUtils;

import java.lang.ref.WeakReference;

import lifecycle.ActivityLifecycleTracker;
import lifecycle.LifecycleListener;

public class AppApplication extends Application {

    public int activityCount = 0;
    public IWXAPI wxApi;

    public static String wxAppId;

    //bugly 申请成功后自行添加
    public static String buglyAppId;

    // 主线程Handler
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LifecycleListener foregroundWatcher;

    public LifecycleListener activityTracker;

    @Override
    public final void onCreate() {
        super.onCreate();

        AppGlobals.appContext = getApplicationContext();

        // 触发 ToastUtils 类初始化
        Handler toastHandler = ToastUtils.mainHandler;
        // The toast helper keeps the application context only through a weak reference.
        ToastUtils.activityRef = new WeakReference<>(getApplicationContext());
        // Math.max clamps the duration to zero or more, so 1200 stays 1200.
        ToastUtils.duration = Math.max(0L, 1200L);
        ToastUtils.gravity = Gravity.BOTTOM;
        ToastUtils.yOffset = 72;

        // The flag defaults to true when the key is absent, so a fresh install skips SDK setup
        // here.
        boolean isFirstLaunch = AppPreferences.getInstance().prefs.getBoolean("first_launch", true);
        if (!isFirstLaunch) {
            initSdks();
        }

        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
    }

    /**
     * 这里初始化第三方 SDK，可以根据需求自行增删。
     */
    public final void initSdks() {
        try {
            AppApplication.buglyAppId = "YOUR_BUGLY_APP_ID";
        } catch (Exception e) {
        }

        if (buglyAppId != null && !buglyAppId.isEmpty() && !buglyAppId.equals("YOUR_BUGLY_APP_ID")) {
            CrashReport.initCrashReport(this.getApplicationContext(), buglyAppId, false);// 第三个参数为SDK调试模式开关
        } else {
            Log.w("AppApplication", "Bugly AppId 未配置，跳过初始化");
        }


        //微信sdk初始化
        String metaDataAppId = null;
        // Both a lookup failure and missing meta-data assign the same literal that the check below
        // rejects, so no WeChat API is created in either case.
        try {
            // 获取当前应用的 ApplicationInfo
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

            // 获取 meta-data Bundle
            Bundle metaData = appInfo.metaData;

            // 读取指定 key 的值
            if (metaData != null) {
                // This is null when the key is absent or not a string, and the check below also
                // rejects null.
                metaDataAppId = metaData.getString("WX_APP_ID");
            } else {
                metaDataAppId = "YOUR_WX_APP_ID";
            }
        } catch (Exception e) {
            e.printStackTrace();
            metaDataAppId = "YOUR_WX_APP_ID";
        }

        // The static field is written before validation, so it keeps the value even when setup
        // returns early.
        wxAppId = metaDataAppId;
        if (wxAppId == null || wxAppId.isEmpty() || wxAppId.equals("YOUR_WX_APP_ID")) {
            return;
        }
        // The third argument enables signature checking in the WeChat SDK.
        this.wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true);
        wxApi.registerApp(wxAppId);
        // —— 动态注册接收 ACTION_REFRESH_WXAPP 广播 —— //
        MultiBroadcastReceiver receiver = new MultiBroadcastReceiver(5, this);
        IntentFilter filter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        int flag;
        // From API 33 the registration takes an export flag, and RECEIVER_NOT_EXPORTED stops other
        // apps from reaching this receiver. The receiver is never unregistered here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            flag = Context.RECEIVER_NOT_EXPORTED;
            registerReceiver(receiver,
                    filter, flag);
        } else {
            // API < 33 不需要也不支持额外 flag
            registerReceiver(receiver, filter);
        }
    }

}
