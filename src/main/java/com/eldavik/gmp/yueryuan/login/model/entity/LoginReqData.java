/*
 * Login request body: getDataValue packs type, username and token into a JSON object, and
 * getServiceData returns the login service code for BaseLoginServiceRequest.
 */
package com.eldavik.gmp.yueryuan.login.model.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.yueryuan.net.BaseLoginServiceRequest;

import unnamed.SchoolServiceCodes;

/**
 * Description:登录请求数据，type "3" 为用token自动登录
 */
public class LoginReqData extends BaseLoginServiceRequest {

    private String type;
    private String username;
    private String token;

    @Override
    protected JSON getDataValue() {
        // Fields whose setters were never called go in as null.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        jsonObject.put("username", username);
        jsonObject.put("token", token);
        return jsonObject;
    }

    @Override
    protected String getServiceData() {
        return SchoolServiceCodes.LOGIN;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
