/*
 * Base for push messages, which subclasses fill from their own data object.
 */
package com.eldavik.gmp.yueryuan.push;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息，由推送内容 {type, title, data} 读出；子类认领自己的 type 并解析 data
 */
public abstract class AbstractMessage implements IMsgBody {
    private String type, title;

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public abstract boolean matchesType(String type);

    public abstract void parse(JSONObject data) throws JSONException;

    /**
     * Missing type or title read as empty strings, and a missing data object is swapped for an
     * empty one, so parse never receives null.
     */
    void read(JSONObject payload) throws JSONException {
        this.type = payload.optString("type");
        this.title = payload.optString("title");
        JSONObject data = payload.optJSONObject("data");
        parse(data == null ? new JSONObject() : data);
    }
}
