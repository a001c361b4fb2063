/*
 * Turns Retrofit callbacks for BaseResponse envelopes into two hooks: onSuccess gets the payload
 * and the envelope, and onError gets an ApiError. Both Retrofit entry points are final, so
 * subclasses implement only those hooks. onResponse sorts a reply in a fixed order: HTTP 424
 * first, then 2xx replies judged by the envelope's own flags, then any other status. For that last
 * case the error body is read once and reduced to a message by parseAnyError. onFailure covers
 * calls that got no HTTP reply, and for calls built by RetrofitClient all these hooks run on the
 * main thread.
 */
package com.pritanex.app.http;

import android.content.Intent;
import android.util.Log;

import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.ui.activity.login.LoginActivity;
import app.util.AppGlobals;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.util.StringUtils;
import app.util.AppPreferences;
import app.util.ToastUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


public abstract class ApiCallback<T> implements Callback<BaseResponse<T>> {
    private static final String TAG = "http";
    private static final Gson GSON = new Gson();

    /**
     * Data can be null here when a success reply was accepted only because it carried a non-empty
     * access token.
     */
    public abstract void onSuccess(T data,BaseResponse<T> response);
    public abstract void onError(ApiError error);

    /**
     * OkHttp's string() consumes and closes the body, so it is read at most once; a null body or
     * an IOException both give null.
     */
    private static String safeRead(ResponseBody body) {
        if (body == null) return null;
        try {
            return body.string();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Compares only the first and last characters of an already trimmed string, so
     * "<html>...</html>" and "{bad" both fail and are shown as plain text.
     */
    private static boolean looksLikeJson(String s) {
        return (s.startsWith("{") && s.endsWith("}")) || (s.startsWith("[") && s.endsWith("]"));
    }

    /**
     * Returns the first argument that has visible text, trimmed, else null; for example (null, "
     * ", " ok ") gives "ok".
     */
    private static String firstNonEmpty(String... vs) {
        if (vs == null) return null;
        for (String v : vs) {
            if (v == null) continue;
            String t = v.trim();
            if (!t.isEmpty()) return t;
        }
        return null;
    }

    /**
     * 统一解析：
     * - JSON：优先取 "msg"，其次 "message"；同时提取 "code"
     * - 非 JSON：当作纯文本返回（截断避免过长）
     */
    private static ErrorInfo parseAnyError(String raw) {
        // Blank input leaves message null so the caller can substitute its own text.
        ErrorInfo info = new ErrorInfo();
        if (raw == null || raw.trim().isEmpty()) {
            info.message = null;
            return info;
        }

        String s = raw.trim();
        if (!looksLikeJson(s)) {
            // 纯文本：直接展示（截断）
            info.message = trimTo(s, 120);
            return info;
        }

        // JSON
        try {
            // An array-shaped or malformed body makes Gson throw, and the catch falls back to the
            // text excerpt. Here msg is preferred over message, the reverse of the
            // business-failure order in onResponse.
            BaseResponse resp = GSON.fromJson(s, BaseResponse.class);
            info.message = firstNonEmpty(
                    resp.getMsg(),
                    resp.getMessage()
            );
            info.code = resp.getCode();
        } catch (Exception e) {
            // 解析失败就当纯文本展示
            info.message = trimTo(s, 120);
        }

        return info;
    }

    /** 防止错误内容太长（比如整段 HTML / 一大坨 JSON） */
    private static String trimTo(String s, int max) {
        // Collapses whitespace runs before measuring, so a 300-character body becomes its first
        // 120 characters plus "...", 123 in all.
        if (s == null) return null;
        s = s.replaceAll("\\s+", " ").trim();
        if (s.length() <= max) return s;
        return s.substring(0, max) + "...";
    }

    /**
     * Accepts a number or a numeric string, so 42 and "42" both give 42; a missing key, JSON null,
     * blank text, "abc" or an object all give null because every failure is caught.
     */
    private static Integer optInt(JsonObject obj, String key) {
        try {
            JsonElement el = obj.get(key);
            if (el == null || el.isJsonNull()) return null;
            if (el.getAsJsonPrimitive().isNumber()) return el.getAsInt();
            String s = el.getAsString();
            if (s == null || s.trim().isEmpty()) return null;
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return null;
        }
    }

    private static String optString(JsonObject obj, String key) {
        try {
            JsonElement el = obj.get(key);
            if (el == null || el.isJsonNull()) return null;
            String s = el.getAsString();
            if (s == null) return null;
            s = s.trim();
            return s.isEmpty() ? null : s;
        } catch (Exception e) {
            return null;
        }
    }

    /* ============================================================
       Retrofit 回调入口
     * ============================================================ */
    @Override
    public final void onResponse(Call<BaseResponse<T>> call, Response<BaseResponse<T>> response) {
        int httpCode = response.code();
        BaseResponse<T> body = response.body();
        ResponseBody errorBody = response.errorBody();

        // Checked before the 2xx test, so an expired token never gets the generic toast. The
        // session is cleared and the login screen started before the subclass's onError runs, and
        // a message from the error body wins over the fixed expiry text.
        if(httpCode==424){
            //token 失效，自动处理： 清除以前获取到的登录信息，并且重新调到登录页
            handleTokenExpired();
            String expiredMsg = "登录已失效，请重新登录";
            String raw = safeRead(errorBody);
            ErrorInfo info = parseAnyError(raw);
            String msg = (info.message != null) ? info.message : expiredMsg;
            onError(new ApiError(httpCode, info.code, msg, raw, null));
            return;
        }

        // ① HTTP 成功（2xx）
        if (response.isSuccessful()) {
            // A 2xx reply with no body, such as a 204, becomes an error instead of a success with
            // null data.
            if (body == null) {
                onError(new ApiError(httpCode, null, "响应为空", null, null));
                return;
            }

            // 以后端业务 code 为准
            if (body.isSuccess()) {
                if(body.getData()==null&& StringUtils.isEmpty(body.getAccess_token())){
                    onError(new ApiError(httpCode, body.getCode(), "数据为空", null, null));
                    return;
                }
                onSuccess(body.getData(),body);
                return;
            }
            //微信授权登录
            else if(body.isWetchLogin()) {
                if(body.getData()==null){
                    onError(new ApiError(httpCode, body.getCode(), "数据为空", null, null));
                    return;
                }
                onSuccess(body.getData(),body);
                return;
            }

            // 业务失败（HTTP 成功）
            String msg = firstNonEmpty(body.getMessage(), body.getMsg(), "请求失败");
            ToastUtils.show(msg);
            onError(new ApiError(httpCode, body.getCode(), msg, null, null));
            return;
        }

        // ② HTTP 失败（非 2xx）
        String raw = safeRead(errorBody);
        ErrorInfo info = parseAnyError(raw);

        // 展示
        switch (httpCode){
            // 404 reaches onError without a toast; every other status toasts the parsed message.
            case 404:
                break;
            default:
                String toastMsg = StringUtils.isEmpty(info.message) ? null : info.message;
                ToastUtils.show(toastMsg);
                break;
        }

        // With no readable message the status is appended, so a 502 with an empty body ends its
        // text in 502.
        String msg = (info.message != null) ? info.message : ("请求失败，错误码：" + httpCode);
        onError(new ApiError(httpCode, info.code, msg, raw, null));
    }

    /**
     * 处理Token失效
     * 清除本地保存的Token并跳转到登录页面
     */
    private void handleTokenExpired() {
        Log.w(TAG, "Token失效，清除登录信息并跳转登录页");

        // 1. 清除本地保存的token信息
        AppPreferences.getInstance().saveToken("");

        // 2. 跳转到登录页面
        if (AppGlobals.currentActivity != null) {
            // Without a tracked current activity, only the stored token is cleared and no screen
            // is opened.
            Intent intent = new Intent(AppGlobals.currentActivity, LoginActivity.class);
            // 清除活动栈，防止用户返回到已登录状态
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            AppGlobals.currentActivity.startActivity(intent);
        }
    }

    // 网络/解析异常
    @Override
    public final void onFailure(Call<BaseResponse<T>> call, Throwable t) {
        // No HTTP reply exists here, so httpCode is -1 and bizCode null. The cause is kept, and
        // unlike business failures no toast is shown.
        String msg = "当前网络状态异常，请重试";
        if (t instanceof UnknownHostException) msg = "网络不可用，请检查网络";
        else if (t instanceof SocketTimeoutException) msg = "请求超时，请稍后重试";
        onError(new ApiError(-1, null, msg, null, t));
    }
}
