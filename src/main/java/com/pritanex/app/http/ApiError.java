/*
 * Immutable error value handed to ApiCallback.onError. It carries the HTTP status (or -1 when no
 * reply arrived), an optional business code from the envelope or error body, the display message,
 * the raw error body and any cause, with predicates that classify it.
 */
package com.pritanex.app.http;

public class ApiError {
    public final int httpCode;
    public final Integer bizCode;
    public final String message;
    public final String raw; // 原始响应体（排查用）
    public final Throwable throwable;

    public ApiError(int httpCode, Integer bizCode, String message, String raw, Throwable throwable) {
        this.httpCode = httpCode;
        this.bizCode = bizCode;
        this.message = message;
        this.raw = raw;
        this.throwable = throwable;
    }

    // 判断是否未授权
    public boolean isUnauthorized() {
        return httpCode == 401 || httpCode == 403;
    }
    public boolean isTokenExpired(){
        return httpCode == 424;
    }

    /**
     * The null check must come first because comparing the Integer to 425 unboxes it.
     */
    public boolean isLoginWechatBindTel() {
        return bizCode != null && bizCode == 425;
    }

    @Override
    public String toString() {
        return "ApiError{" +
                "httpCode=" + httpCode +
                ", bizCode=" + bizCode +
                ", message='" + message + '\'' +
                ", raw='" + raw + '\'' +
                ", throwable=" + throwable +
                '}';
    }
}
