package com.jalvetix.utils;

/**
 * The service layer's log, written as the app's log is.
 */
public class Logger {

    public static void e(String message) {
        com.jalvetix.util.Logger.e(message);
    }
}
