package com.jalvetix.core;

/**
 * A Response whose data has the type T.
 */
public class Response2<T> extends Response {
    private T data;

    public T getData() {
        return data;
    }
}
