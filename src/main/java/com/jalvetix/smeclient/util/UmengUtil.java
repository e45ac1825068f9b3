package com.jalvetix.smeclient.util;

import android.content.Context;

/**
 * Page and session analytics. There is no analytics agent in this build, so these record nothing.
 */
public class UmengUtil {

    public static void openActivityDurationTask(boolean open) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
