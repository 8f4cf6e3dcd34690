/*
 * Serializable holder for the update-check response that fastjson fills through its setters. Every
 * field is a String, including the flags, so callers compare them as text instead of reading
 * booleans. Fields missing from the JSON stay null.
 */
package com.eldavik.gmp.yueryuan.update.entity;

import java.io.Serializable;

/**
 * Description:App版本更新检查结果；mustUpdate "1" 为强制更新，update "true"/"false"
 */
public class UpdaterResult implements Serializable {
    /**
     * Compared as text; only "1" marks a forced update, so null or any other value is not forced.
     */
    private String mustUpdate;
    /**
     * Holds "true" or "false" as a string.
     */
    private String update;
    private String updateDesc;
    private String versionNo;
    /**
     * Address of the package to download.
     */
    private String downUrl;

    public String getMustUpdate() {
        return mustUpdate;
    }

    public void setMustUpdate(String mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }
}
