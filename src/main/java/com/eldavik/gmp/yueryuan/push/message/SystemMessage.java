/*
 * Groups push types "2", "3" and "5" into one message kind that carries no extra fields, so parse
 * reads nothing from the JSON.
 */
package com.eldavik.gmp.yueryuan.push.message;

import com.eldavik.gmp.yueryuan.push.AbstractMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessage extends AbstractMessage {
    @Override
    public boolean matchesType(String type) {
        return "2".equals(type) || "3".equals(type) || "5".equals(type);
    }

    @Override
    public void parse(JSONObject data) throws JSONException {}
}
