/*
 * Converts the response's data string into an UpdaterResult with fastjson, whose keys match its
 * properties.
 */
package com.eldavik.gmp.yueryuan.update.entity;

import com.alibaba.fastjson.JSON;
import com.eldavik.gmp.yueryuan.net.AbstractResponseData;

public class UpdaterResponseData extends AbstractResponseData<UpdaterResult> {

    @Override
    protected UpdaterResult translateToObject(String data) {
        return JSON.parseObject(data, UpdaterResult.class);
    }
}
