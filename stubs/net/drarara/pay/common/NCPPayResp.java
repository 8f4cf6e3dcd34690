// Stand-in for the pay SDK's response: code, message, detail and data; toString() gives its JSON.
package net.drarara.pay.common;

import org.json.JSONException;
import org.json.JSONObject;

public class NCPPayResp {

    public final String code;
    public final String msg;
    public final String detail;
    public final String data;

    public NCPPayResp(String code, String msg, String detail, String data) {
        this.code = code;
        this.msg = msg;
        this.detail = detail;
        this.data = data;
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("code", code).put("msg", msg).put("detail", detail)
                    .put("data", data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
