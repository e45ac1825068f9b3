package com.jalvetix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings, one SharedPreferences file opened by the application at start.
 * A flag that was never written reads true, so first-run flags hold until they are cleared.
 */
public class Preference {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("sme", Context.MODE_PRIVATE);
    }

    public static String get(String key) {
        return preferences.getString(key, null);
    }

    public static void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return preferences.getBoolean(key, true);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
