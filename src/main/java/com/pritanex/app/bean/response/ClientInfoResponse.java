/*
 * Holds a client's profile as read-only fields: nickname, phone, avatar, age, gender and WeChat
 * binding.
 */
package com.pritanex.app.bean.response;

import java.io.Serializable;

public class ClientInfoResponse implements Serializable {

    private String nickname;
    private String phone;
    private String avatar;

    /**
     * 年龄，0 为未设置
     */
    private int age;

    /**
     * 性别：1 男，2 女
     */
    private int gender;

    /**
     * 是否已绑定微信
     */
    private boolean hasWechat;

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Returns 0 when the age is unset, so callers must read 0 as no age.
     */
    public int getAge() {
        return age;
    }

    /**
     * Values other than 1 and 2, including the default 0, have no defined meaning here.
     */
    public int getGender() {
        return gender;
    }

    public boolean isHasWechat() {
        return hasWechat;
    }
}
