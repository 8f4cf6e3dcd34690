/*
 * Response type for the RN update check whose payload string is parsed by fastjson into an
 * RnUpdaterResult.
 */
package com.eldavik.gmp.yueryuan.hotupdate.entity;

import com.alibaba.fastjson.JSON;
import com.eldavik.gmp.yueryuan.net.AbstractResponseData;

public class RnUpdaterResponseData extends AbstractResponseData<RnUpdaterResult> {

    @Override
    protected RnUpdaterResult translateToObject(String data) {
        return JSON.parseObject(data, RnUpdaterResult.class);
    }
}
