package com.zenrodex.fccx.http;

/**
 * The server's reply: {"code": 1000, "error": "", "responseBody": ...}. 1000 is success, 3000 logged out.
 */
public class EntityObject<T> {
    private int code;
    private String error;
    private T responseBody;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public T getResponseBody() {
        return responseBody;
    }
}
