/*
 * Holds one process-wide preferences object backed by the private SharedPreferences file
 * "pritanex_prefs", plus static fields for session values such as the token and search history.
 * getInstance creates the object lazily and attaches SharedPreferences only if
 * AppGlobals.appContext is already set at that moment. The instance is never rebuilt, so a null
 * context on the first call leaves prefs null for good. Article entities are stored as Gson JSON
 * strings under caller-chosen keys and read back as ArticleResponse.Article.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;


import com.pritanex.app.bean.response.ArticleResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 应用偏好设置管理类（单例模式）
 * 使用 SharedPreferences 实现数据持久化存储
 */
public final class AppPreferences {

    /**
     * Shared by getArticle and saveArticle for every conversion.
     */
    public static final Gson gson = new Gson();
    private static final String KEY_TOKEN = "token";
    // 单例实例
    public static volatile AppPreferences instance;
    public static String cachedUrl;
    public static String cachedAvatar;
    public static String tokenType;
    public static String token;
    public static int gestureType;
    public static String refreshToken;
    public static String searchHistory;
    public SharedPreferences prefs;

    public ArticleResponse.Article privacyPolicy;
    public ArticleResponse.Article userAgreement;
    public ArticleResponse.Article licenseAgreement;

    /**
     * Double-checked locking: the volatile instance field lets the unsynchronized first check see
     * a fully built object. The second check inside the lock stops two threads from each creating
     * one.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    AppPreferences created = new AppPreferences();
                    Context appContext = AppGlobals.appContext;
                    if (appContext != null)
                        created.prefs = appContext.getSharedPreferences("pritanex_prefs", Context.MODE_PRIVATE);
                    // Published only after prefs is assigned, so a reader that sees a non-null
                    // instance also sees its prefs.
                    instance = created;
                }
            }
        }
        return instance;
    }

    /**
     * 获取 SharedPreferences 中保存的文章实体
     */
    public Object getArticle(String key) {
        // Any failure, including a null prefs, malformed JSON or a wrong JSON shape, is logged and
        // yields null, so callers only need a null check.
        try {
            String json = prefs.getString(key, null);
            // A missing key and an empty stored string both return null without calling Gson.
            if (StringUtils.isEmpty(json)) return null;
            return gson.fromJson(json, ArticleResponse.Article.class);
        } catch (JsonSyntaxException e) {
            Log.e("app log", "获取实体失败: ".concat(key), e);
            return null;
        } catch (Exception e) {
            Log.e("app log", "获取实体异常: ".concat(key), e);
            return null;
        }
    }

    /**
     * 保存文章实体到 SharedPreferences
     */
    public void saveArticle(String key, ArticleResponse.Article entity) {
        SharedPreferences prefs = this.prefs;
        try {
            String json = gson.toJson(entity);
            prefs.edit().putString(key, json).apply();
        } catch (Exception e) {
            Log.e("app log", "保存实体失败: ".concat(key), e);
        }
    }

    /**
     * Updates the static token shared by every caller before persisting it under KEY_TOKEN; prefs
     * must be non-null, because nothing is caught here.
     */
    public void saveToken(String token) {
        this.token = token;
        prefs.edit().putString(KEY_TOKEN, token).apply();
    }

}
