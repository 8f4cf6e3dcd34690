/*
 * Plain holder for a user's local avatar path, remote avatar address, mobile number and login user
 * id, with no validation.
 */
package com.eldavik.gmp.yueryuan.greendao.entity;

/**
 * 用户本地数据：头像路径、头像url、手机号、用户id
 */
public class UserDataEntity {

    private String customPicPath;//本地头像路径
    private String userpicurl;//服务器头像url
    private String mobile;
    /**
     * A primitive long, so an unset id reads as 0 rather than null.
     */
    private long loginUserId;

    public String getCustomPicPath() {
        return customPicPath;
    }

    public void setCustomPicPath(String customPicPath) {
        this.customPicPath = customPicPath;
    }

    public String getUserpicurl() {
        return userpicurl;
    }

    public void setUserpicurl(String userpicurl) {
        this.userpicurl = userpicurl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(long loginUserId) {
        this.loginUserId = loginUserId;
    }
}
