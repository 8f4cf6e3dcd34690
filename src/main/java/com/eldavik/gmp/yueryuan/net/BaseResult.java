/*
 * Bean for the service's answer envelope, filled through its setters; unset fields read as false,
 * 0 or null.
 */
package com.eldavik.gmp.yueryuan.net;

/**
 * The service's answer envelope: result flag, code (0 is success), message, and the payload as a
 * JSON string.
 */
public class BaseResult {
    private boolean result;
    private int code;
    private String message;
    /**
     * The payload stays a raw JSON string, for the caller to parse into the type it expects.
     */
    private String data;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Leaves data out, so a log line shows only the flag, the code and the message.
        return "BaseResult{result=" + result + ", code=" + code + ", message='" + message + "'}";
    }
}
