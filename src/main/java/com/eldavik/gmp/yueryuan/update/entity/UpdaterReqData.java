/*
 * Request for the app update check. The two overrides give the inherited BaseLoginServiceRequest a
 * JSON data object holding appVersionCode and the APP_UPDATE service code.
 */
package com.eldavik.gmp.yueryuan.update.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.yueryuan.net.BaseLoginServiceRequest;

import unnamed.SchoolServiceCodes;

/**
 * Description:App版本更新检查请求数据
 */
public class UpdaterReqData extends BaseLoginServiceRequest {

    /**
     * Stays 0 until setAppVersionCode is called, and 0 is then sent as is.
     */
    private int appVersionCode;

    @Override
    protected JSON getDataValue() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appVersionCode", appVersionCode);
        // Only appVersionCode is in the data object; it is rebuilt on every call.
        return jsonObject;
    }

    @Override
    protected String getServiceData() {
        return SchoolServiceCodes.APP_UPDATE;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }
}
