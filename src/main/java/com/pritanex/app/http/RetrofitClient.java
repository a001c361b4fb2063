/*
 * Lazily builds one shared OkHttp client, Retrofit instance and ApiService. The constructor hands
 * itself to AuthInterceptor, and the static readers expose a client's Authorization and
 * client-marker values. The Authorization value comes from the token cached in AppPreferences
 * statics, loaded from shared preferences when empty. The base URL comes from a system property,
 * else the built-in default, and getUrl resolves paths against that same value; callbacks are
 * posted to the main looper.
 */
package com.pritanex.app.http;

import com.pritanex.app.api.ApiService;

import app.util.StringUtils;
import app.util.AppPreferences;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;


public class RetrofitClient {
    private static String BASE_URL = "https://api.app.example/";
    private static RetrofitClient instance;
    private ApiService apiService;

    // 获取唯一实例（单例）
    public static RetrofitClient getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // keeps two racing threads from building two clients.
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    // 初始化Retrofit和ApiService
    private RetrofitClient() {
        // 日志拦截器
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY logs full request and response bodies, with the Authorization header value redacted
        // from those logs.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        logging.redactHeader("Authorization");
        // HTTP 请求/响应头拦截器（鉴权使用）
        AuthInterceptor authInterceptor =new AuthInterceptor(this);
        // 构建OkHttpClient
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(authInterceptor)
                .addInterceptor(logging)
                .connectTimeout(30, TimeUnit.SECONDS) // 连接超时
                .readTimeout(30, TimeUnit.SECONDS)    // 读取超时
                .writeTimeout(30, TimeUnit.SECONDS)   // 写入超时
                .build();

        // 构建Retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("pritanex.api.base_url", BASE_URL))
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post) // 回调在主线程（Android 上 Retrofit 的默认做法）
                .addConverterFactory(GsonConverterFactory.create()) // 使用Gson解析
                .build();

        // 创建ApiService
        apiService = retrofit.create(ApiService.class);
    }

    /**
     *  获取头部的 Authorization 字段配置
     */
    public static String readAuthorization(RetrofitClient client) {
        return client.getAuthorizationValue();
    }
    /**
     * 获取头部的 客户端标识
     */
    public static String readClientToc(RetrofitClient client) {
        return client.getClientTocValue();
    }

    /**
     * Fills the static cache from the preference keys token_type and token when they are empty. No
     * token gives the fixed Basic client credential; otherwise the result is type, space, token,
     * so type bearer with token abc gives "bearer abc".
     */
    private String getAuthorizationValue() {
        if(StringUtils.isEmpty(AppPreferences.tokenType)){
            AppPreferences.tokenType =AppPreferences.getInstance().prefs.getString("token_type", "");
        }
        if(StringUtils.isEmpty(AppPreferences.token)){
            AppPreferences.token=AppPreferences.getInstance().prefs.getString("token", "");
        }
        //当前 token 为空时
        if(StringUtils.isEmpty(AppPreferences.token)){
            return "Basic YOUR_CLIENT_CREDENTIALS";
        }

        StringBuilder stringBuilder =new StringBuilder();
        if(StringUtils.isEmpty(AppPreferences.tokenType)){
            AppPreferences.tokenType =AppPreferences.getInstance().prefs.getString("token_type", "");
        }
        stringBuilder.append(AppPreferences.tokenType).append(" ");
        if(StringUtils.isEmpty(AppPreferences.token)){
            AppPreferences.token=AppPreferences.getInstance().prefs.getString("token", "");
        }
        stringBuilder.append(AppPreferences.token);
        return stringBuilder.toString();
    }
    private String getClientTocValue() {
        return "Y";
    }

    /**
     * 获取请求访问接口前缀地址
     */
    public static String getUrl(String url){
        // Strings starting with http or HTTP are returned unchanged. One leading slash is dropped
        // before appending to the base, so "/v1/a" becomes the base plus "v1/a", and an empty path
        // gives the base itself.
        if(StringUtils.isNotEmpty(url)){
            if(url.startsWith("http")||url.startsWith("HTTP")){
                return url;
            }else if(url.startsWith("/")){
                url =url.substring(1,url.length());
            }
        }
        StringBuilder s=new StringBuilder();
        s.append(System.getProperty("pritanex.api.base_url", BASE_URL));
        s.append(url);
        return s.toString();
    }

    // 对外提供ApiService
    public ApiService getApiService() {
        return apiService;
    }
}
