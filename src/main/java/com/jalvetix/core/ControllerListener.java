package com.jalvetix.core;

/**
 * Receives the outcome of a controller call on the UI thread.
 */
public interface ControllerListener<T extends Response> {
    void succeed(T response);

    void fail(int code, String message, T response);

    void occurException(Exception e);
}
