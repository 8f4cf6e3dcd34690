package com.eldavik.gmp.yueryuan.commonlib.http.exception;

/**
 * A request that did not bring back a 2xx answer: no connection, a timeout, a cancel, or an HTTP
 * error status.
 */
public class NetException extends Exception {

    public NetException(String message) {
        super(message);
    }

    public NetException(String message, Throwable cause) {
        super(message, cause);
    }
}
