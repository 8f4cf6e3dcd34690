/*
 * Supplies the two hooks a BaseLoginServiceRequest subclass overrides: the service code
 * SchoolServiceCodes.SCHOOL_DATA and a JSON body holding only lastUpdateTime.
 */
package com.eldavik.gmp.yueryuan.login.model.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.yueryuan.net.BaseLoginServiceRequest;

import unnamed.SchoolServiceCodes;

/**
 * Description:学校列表请求数据 结构
 */

public class SchoolReqData extends BaseLoginServiceRequest {


    private long lastUpdateTime;

    @Override
    protected JSON getDataValue() {
        // Built fresh on each call, so a later setLastUpdateTime shows up in the next body; with
        // 0, the default when never set, the body is {"lastUpdateTime":0}.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("lastUpdateTime", lastUpdateTime);
        return jsonObject;
    }

    @Override
    protected String getServiceData() {
        return SchoolServiceCodes.SCHOOL_DATA;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
