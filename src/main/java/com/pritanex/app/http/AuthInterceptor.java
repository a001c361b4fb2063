/*
 * Rebuilds every outgoing request with two headers taken from the shared RetrofitClient, then
 * passes it on down the OkHttp chain.
 */
package com.pritanex.app.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 为每个请求加上鉴权头和客户端标识头
 */
public class AuthInterceptor implements Interceptor {
    private final RetrofitClient client;

    public AuthInterceptor(RetrofitClient client) {
        this.client = client;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any earlier value of the same name rather than adding a second one,
        // and both values are read anew on each request.
        Request request = chain.request().newBuilder()
                .header("Authorization", RetrofitClient.readAuthorization(client))
                .header("CLIENT-TOC", RetrofitClient.readClientToc(client))
                .build();
        return chain.proceed(request);
    }
}
