package com.dallanex.creditcard.android;

/**
 * Tagged log lines for the payment screens, written through the app's Logger.
 */
class Logger {

    static void info(String tag, String message) {
        com.jalvetix.util.Logger.d(tag + ": " + message);
    }

    static void warn(String tag, String message) {
        com.jalvetix.util.Logger.w(tag + ": " + message);
    }
}
