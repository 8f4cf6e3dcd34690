/*
 * Update check result filled from JSON through its setters: whether to update, the update kind, a
 * description, the address of the resource package and the new RN version.
 */
package com.eldavik.gmp.yueryuan.hotupdate.entity;

import java.io.Serializable;

/**
 * Description:RN bundle更新检查结果；updateType 1 静默更新，2 强制更新
 */
public class RnUpdaterResult implements Serializable {
    /**
     * Kept as a string rather than a boolean, so callers compare its text.
     */
    private String update;
    /**
     * An int that reads as 0 when the field is absent, which is neither documented kind.
     */
    private int updateType;
    private String description;
    private String resourcePackageUrl;
    private String rnVersionCode;

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getResourcePackageUrl() {
        return resourcePackageUrl;
    }

    public void setResourcePackageUrl(String resourcePackageUrl) {
        this.resourcePackageUrl = resourcePackageUrl;
    }

    public String getRnVersionCode() {
        return rnVersionCode;
    }

    public void setRnVersionCode(String rnVersionCode) {
        this.rnVersionCode = rnVersionCode;
    }
}
