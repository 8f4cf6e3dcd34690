/*
 * Fills the two hooks of BaseLoginServiceRequest for an RN update check: getDataValue builds the
 * JSON payload from the two version strings, and getServiceData returns the RN update service
 * code.
 */
package com.eldavik.gmp.yueryuan.hotupdate.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.yueryuan.net.BaseLoginServiceRequest;

import unnamed.SchoolServiceCodes;

/**
 * Description:RN bundle更新检查请求数据
 */
public class RNUpdateReqData extends BaseLoginServiceRequest {

    private String rnVersionCode;
    private String appVersionCode;

    @Override
    protected JSON getDataValue() {
        JSONObject jsonObject = new JSONObject();
        // Both values go in exactly as set, null included when a setter was never called.
        jsonObject.put("rnVersionCode", rnVersionCode);
        jsonObject.put("appVersionCode", appVersionCode);
        return jsonObject;
    }

    @Override
    protected String getServiceData() {
        return SchoolServiceCodes.RN_UPDATE;
    }

    public void setRnVersionCode(String rnVersionCode) {
        this.rnVersionCode = rnVersionCode;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }
}
