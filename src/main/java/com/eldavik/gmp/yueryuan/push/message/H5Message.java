/*
 * Holds the payload for push type "6". parse copies the optional skipH5 string from a JSON object
 * into a field that the getter and setter expose.
 */
package com.eldavik.gmp.yueryuan.push.message;

import com.eldavik.gmp.yueryuan.push.AbstractMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class H5Message extends AbstractMessage {
    private String skipH5;

    @Override
    public boolean matchesType(String type) {
        return "6".equals(type);
    }

    @Override
    public void parse(JSONObject data) throws JSONException {
        // If the key is missing or null, skipH5 keeps its previous value.
        if (!data.isNull("skipH5")) {
            this.skipH5 = data.getString("skipH5");
        }
    }

    public String getSkipH5() {
        return skipH5;
    }

    public void setSkipH5(String skipH5) {
        this.skipH5 = skipH5;
    }
}
