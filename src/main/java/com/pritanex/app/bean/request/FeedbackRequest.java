/*
 * Carries one user feedback submission as five plain text fields with getters and setters and no
 * checks of its own, so every value is stored exactly as given, null included.
 */
package com.pritanex.app.bean.request;

public class FeedbackRequest {

    /**
     * 问题描述
     */
    private String content;

    /**
     * 反馈模块
     */
    private String feedbackModule;

    /**
     * 反馈类型
     */
    private String feedbackType;

    /**
     * 昵称
     */
    private String nickname;

    /**
     * 电话
     */
    private String phone;

    /**
     * The only constructor fills nickname, phone and content, so feedback module and feedback type
     * stay null until their setters are called.
     */
    public FeedbackRequest(String nickname, String phone, String content) {
        this.nickname = nickname;
        this.phone = phone;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getFeedbackModule() {
        return feedbackModule;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFeedbackModule(String feedbackModule) {
        this.feedbackModule = feedbackModule;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
