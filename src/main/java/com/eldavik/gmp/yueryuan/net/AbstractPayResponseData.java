/*
 * Parses a two-level pay response. An outer BaseResult supplies status and message, and its data
 * string is itself a JSON object whose result_, code_ and message_ can override them. The
 * subclass's translateToObject builds T from that inner string only when the inner object does not
 * signal a failure.
 */
package com.eldavik.gmp.yueryuan.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import unnamed.StringUtils;

/**
 *
 *@Description: 支付相关的JSON解析规则
 *@param <T>
 */
public abstract class AbstractPayResponseData<T> implements ResponseData<T> {
    private static final String PAGE_START_INDEX = "startIndex";
    protected boolean resultStatus = false;
    protected String resultMessage = null;
    private T       data           = null;

    @Override
    public void toObjectFromJson(String json) {
        // A null or empty body throws IllegalArgumentException instead of leaving a failed status.
        if (StringUtils.isEmpty(json)) {
            throw new IllegalArgumentException();
        }
        BaseResult result = JSONObject.parseObject(json, BaseResult.class);
        resultStatus = result.isResult();
        resultMessage = result.getMessage();
        // An outer failure keeps the outer message and leaves data unset, and so does an empty
        // inner data string.
        if (!result.isResult()) {
            return;
        }
        String resultJson = result.getData();
        if (TextUtils.isEmpty(resultJson)) {
            return;
        }
        JSONObject object = JSONObject.parseObject(resultJson);
        // An explicit inner result_ of false replaces the outer status and message with the inner
        // ones.
        if (object.containsKey("result_") && !object.getBoolean("result_")) {
            resultMessage = object.getString("message_");
            resultStatus = object.getBoolean("result_");
        } else {
            // Code 100604 is passed to translateToObject like code 0, while any other non-zero
            // code counts as a failure. For example, code_ 5 with message_ "x" and no result_ sets
            // the message to "x" and the status to false, because getBooleanValue gives false for
            // a missing key.
            if (object.containsKey("code_") && object.getIntValue("code_") == 100604) {
                data = translateToObject(resultJson);
            } else if (object.containsKey("code_") && object.getIntValue("code_") != 0) {
                resultMessage = object.getString("message_");
                resultStatus = object.getBooleanValue("result_");
            } else {
                data = translateToObject(resultJson);
            }

        }
    }


    @Override
    public boolean getResultStatus() {
        return resultStatus;
    }

    @Override
    public String getResultMessage() {
        return resultMessage;
    }

    @Override
    public T getResultData() {
        return data;
    }


    protected abstract T translateToObject(String data);
}
