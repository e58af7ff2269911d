/*
 * Pairs a numeric error code with its message, and toString joins them as "code: msg", so 3001 and
 * "x" give "3001: x".
 */
package com.welnemex.sdk.frame.info;

public class ErrorInfo {

    private final int code;
    private final String msg;

    public ErrorInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return code + ": " + msg;
    }
}
