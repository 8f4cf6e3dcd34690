/*
 * Response type whose translateToObject hands the data string back unchanged, so its parsed value
 * is the raw string, null included.
 */
package com.eldavik.gmp.yueryuan.login.model.entity;

import com.eldavik.gmp.yueryuan.net.AbstractFullResponseData;

/**
 * Description:登录请求返回数据 data 对应的对象
 */
public class LoginResponseData extends AbstractFullResponseData<String> {

    @Override
    public String translateToObject(String data) {
        return data;
    }
}
