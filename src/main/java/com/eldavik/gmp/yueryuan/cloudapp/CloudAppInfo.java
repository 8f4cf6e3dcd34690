/*
 * Plain holder for a sub-app's two strings, with no checks or defaults, so either stays null until
 * its setter runs.
 */
package com.eldavik.gmp.yueryuan.cloudapp;

/**
 * 子应用信息，由RN端的app对象解析得到。appUrl 为http地址时是H5应用，否则是RN页面名
 */
public class CloudAppInfo {

    private String appName;
    private String appUrl;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }
}
