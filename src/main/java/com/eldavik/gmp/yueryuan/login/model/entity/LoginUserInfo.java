/*
 * Small serializable holder pairing a user id with a mobile number and two picture locations; it
 * can be built empty and filled through setters, or filled at once by the four-argument
 * constructor.
 */
package com.eldavik.gmp.yueryuan.login.model.entity;

import java.io.Serializable;

/**
 * Description:登录用户基本信息
 */

public class LoginUserInfo implements Serializable {

    /**
     * A boxed Long, so it is null until set, and unboxing getId() into a long then throws
     * NullPointerException.
     */
    private Long Id;//用户ID
    private String mobile;//手机号
    private String userpicurl;//用户头像地址
    private String customPicPath;//用户头像地址

    public LoginUserInfo() {
    }

    public LoginUserInfo(Long id, String mobile, String userpicurl, String customPicPath) {
        Id = id;
        this.mobile = mobile;
        this.userpicurl = userpicurl;
        this.customPicPath = customPicPath;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserpicurl() {
        return userpicurl;
    }

    public void setUserpicurl(String userpicurl) {
        this.userpicurl = userpicurl;
    }

    public String getCustomPicPath() {
        return customPicPath;
    }

    public void setCustomPicPath(String customPicPath) {
        this.customPicPath = customPicPath;
    }
}
