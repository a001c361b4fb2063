/*
 * Holds the message and code parsed from an error body; either may be null.
 */
package com.pritanex.app.http;

/**
 * 错误响应体解析结果
 */
public class ErrorInfo {
    public String message;
    public Integer code;
}
