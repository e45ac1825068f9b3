package com.jalvetix.core;

/**
 * The common head of every answer: code 0 is success, otherwise message says why.
 */
public class Response {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccessful() {
        return getCode() == 0;
    }
}
