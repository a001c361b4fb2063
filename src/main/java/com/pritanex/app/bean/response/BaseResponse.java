/*
 * Models both reply shapes in one type: a caller reads code and data for wrapped replies and the
 * token getters for the flat login reply.
 */
package com.pritanex.app.bean.response;

/**
 * 接口统一返回结构 {code,msg,data}；登录接口返回扁平的 OAuth2 令牌（无 code）
 */
public class BaseResponse<T> {

    /**
     * 业务码：0（或无）成功，425 微信授权但未绑定手机号
     */
    private Integer code;
    private String msg;
    private String message;
    private T data;

    /**
     * 令牌接口的扁平字段
     */
    private String access_token;
    private String token_type;
    private String refresh_token;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    /**
     * A missing code counts as success, so the flat token reply, which has no code, passes. Code
     * 425 fails here.
     */
    public boolean isSuccess() {
        return code == null || code == 0;
    }

    /**
     * The null check comes first because comparing a null Integer with 425 unboxes it and would
     * throw.
     */
    public boolean isWetchLogin() {
        return code != null && code == 425;
    }
}
