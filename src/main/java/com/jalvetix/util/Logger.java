package com.jalvetix.util;

/**
 * Writes debug, warning and error lines to the standard streams, which Android sends to the log.
 */
public class Logger {
    public static final String TAG = "sme";

    public static void d(String message) {
        System.out.println(TAG + " D " + message);
    }

    public static void w(String message) {
        System.err.println(TAG + " W " + message);
    }

    public static void e(String message) {
        System.err.println(TAG + " E " + message);
    }
}
