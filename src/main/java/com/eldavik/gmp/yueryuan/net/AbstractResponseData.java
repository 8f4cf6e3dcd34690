/*
 * Parses the common response envelope: BaseResult supplies status and message, and the subclass's
 * translateToObject turns the envelope's data string into T only when status is true and code is
 * 0.
 */
package com.eldavik.gmp.yueryuan.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import unnamed.LogUtils;

public abstract class AbstractResponseData<T> implements ResponseData<T> {
    public boolean resultStatus;
    public String  resultMessage;
    private T data = null;

    @Override
    public boolean getResultStatus() {
        return resultStatus;
    }

    @Override
    public String getResultMessage() {
        return resultMessage;
    }

    @Override
    public void toObjectFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            throw new IllegalArgumentException();
        }

        BaseResult result = null;
        // A malformed body is only logged; result stays null, so status, message and data keep
        // their previous values (false, null and null on a new instance).
        try {
            result = JSON.parseObject(json, BaseResult.class);
        } catch (JSONException e) {
            LogUtils.d("json 解析出错" + e.toString());
        }
        if (result != null) {
            resultStatus = result.isResult();
            resultMessage = result.getMessage();
            // Any other case, for example status true with code 3, keeps status and message but
            // leaves data unset.
            if (resultStatus && result.getCode() == 0) {
                data = translateToObject(result.getData());
            } else {//bean 数据不要
                LogUtils.d("code!=0--->" + result.toString());
            }
        }
    }

    @Override
    public T getResultData() {
        return data;
    }


    protected abstract T translateToObject(String data);
}
