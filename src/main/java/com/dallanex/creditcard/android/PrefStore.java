package com.dallanex.creditcard.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own saved values (terminal id, newest versions). A missing key reads "".
 */
class PrefStore {

    private final SharedPreferences preferences;

    PrefStore(Context context) {
        preferences = context.getSharedPreferences("dallanex_pay", Context.MODE_PRIVATE);
    }

    String getString(String key) {
        return preferences.getString(key, "");
    }

    void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
