/*
 * Holds the payload for push type "4". parse reads the optional openType, url and param strings
 * from a JSON object, and PluginMsgHandler reads them back through the getters.
 */
package com.eldavik.gmp.yueryuan.push.message;

import com.eldavik.gmp.yueryuan.push.AbstractMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginMessage extends AbstractMessage {

    private String openType, url, param;

    @Override
    public boolean matchesType(String type) {
        return "4".equals(type);
    }

    @Override
    public void parse(JSONObject data) throws JSONException {
        // Each key is copied only when it is present and not null. An absent key keeps the
        // previous value, which is null on a fresh object.
        if (!data.isNull("openType")) {
            this.openType = data.getString("openType");
        }

        if (!data.isNull("url")) {
            this.url = data.getString("url");
        }

        if (!data.isNull("param")) {
            this.param = data.getString("param");
        }
    }

    public String getOpenType() {
        return openType;
    }

    public String getUrl() {
        return url;
    }

    public String getParam() {
        return param;
    }
}
