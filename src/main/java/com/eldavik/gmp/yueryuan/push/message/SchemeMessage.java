/*
 * Holds the payload for push type "7". parse copies the optional skipSchema string from JSON, and
 * SchemeMsgHandler then opens it either as a web page or as a URI.
 */
package com.eldavik.gmp.yueryuan.push.message;

import com.eldavik.gmp.yueryuan.push.AbstractMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class SchemeMessage extends AbstractMessage {
    private String skipSchema;

    @Override
    public boolean matchesType(String type) {
        return "7".equals(type);
    }

    @Override
    public void parse(JSONObject data) throws JSONException {
        // If the key is missing or null, skipSchema is left unchanged.
        if (!data.isNull("skipSchema")) {
            this.skipSchema = data.getString("skipSchema");
        }
    }

    public String getSkipSchema() {
        return skipSchema;
    }

    public void setSkipSchema(String skipSchema) {
        this.skipSchema = skipSchema;
    }
}
