package com.pritanex.app.bean.response;

/**
 * 未读取字段的接口返回占位
 */
public class SendCodeResponse {
}
