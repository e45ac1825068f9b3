/*
 * Static helpers that read the device and subscriber ids from TelephonyManager and the OS release
 * and model from Build.
 */
package com.dallanex.creditcard.android;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Device facts sent with the init request. Ids the system withholds read "".
 */
class DeviceInfo {

    static String getImei(Context context) {
        // A RuntimeException from the telephony lookup, such as a SecurityException when the
        // phone-state permission is missing, yields "" instead of crashing the caller.
        try {
            return phone(context).getDeviceId();
        } catch (RuntimeException e) {
            return "";
        }
    }

    static String getImsi(Context context) {
        try {
            return phone(context).getSubscriberId();
        } catch (RuntimeException e) {
            return "";
        }
    }

    static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    static String getModel() {
        return Build.MODEL;
    }

    private static TelephonyManager phone(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
